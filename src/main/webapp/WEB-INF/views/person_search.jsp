<h1>Поиск пассажиров</h1>
<form method="post" action="person_search">
<p>Фамилия: <input name="last_name"> Имя: <input name="first_name"> Отчество: <input name="middle_name"></p>
<p>Телефон: <input name="phone_number"> Email: <input name="email"></p>
<p>Компания: <select name="comp"><option value="-1">любая</option>
<c:forEach items="${comps}" var="c"><option value="${c.id}">${c.name}</option></c:forEach></select>
Возраст от <input type="number" name="min" value="-1"> до <input type="number" name="max" value="-1"> (-1: без границы)
Номер рейса: <input type="number" name="number"></p>
<button>Найти</button>
</form>
<%@ include file="person_list.jspf" %>
