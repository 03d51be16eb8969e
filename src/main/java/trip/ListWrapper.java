package trip;

import java.util.ArrayList;
import java.util.List;

/**
 * Form object holding two lists, bound from the repeated request parameters list and sec
 */
public class ListWrapper<A, B> {
    private List<A> list = new ArrayList<>();

    private List<B> sec = new ArrayList<>();

    public List<A> getList() {
        return list;
    }

    public ListWrapper<A, B> setList(List<A> list) {
        this.list = list;

        return this;
    }

    public List<B> getSec() {
        return sec;
    }

    public ListWrapper<A, B> setSec(List<B> sec) {
        this.sec = sec;

        return this;
    }
}
