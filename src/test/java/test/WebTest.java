package test;

import static org.testng.Assert.assertEquals;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.BeforeClass;

/**
 * Requests go through the DispatcherServlet configuration that the web application loads.
 */
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml")
public abstract class WebTest extends AbstractTestNGSpringContextTests {
    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeClass
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * GETs the address, checks the view it shows and returns its model.
     */
    protected Map<String, Object> get(String url, String view) throws Exception {
        ModelAndView mav = mvc.perform(MockMvcRequestBuilders.get(url)).andReturn().getModelAndView();
        assertEquals(mav.getViewName(), view);
        return mav.getModel();
    }

    /**
     * POSTs the parameters, given as name and value pairs, checks the view it shows and returns
     * its model.
     */
    protected Map<String, Object> post(String url, String view, Object... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url);
        for (int i = 0; i < params.length; i += 2) {
            request.param((String) params[i], String.valueOf(params[i + 1]));
        }
        ModelAndView mav = mvc.perform(request).andReturn().getModelAndView();
        assertEquals(mav.getViewName(), view);
        return mav.getModel();
    }
}
