<h1>Поиск рейсов</h1>
<form method="post" action="trip_search">
<p>Отправление не раньше: <input type="datetime-local" name="list">
Прибытие не позже: <input type="datetime-local" name="list"></p>
<p>Откуда: <select name="list"><option value=""></option>
<c:forEach items="${stops}" var="s"><option value="${s.id}">${s.name}</option></c:forEach></select>
Куда: <select name="list"><option value=""></option>
<c:forEach items="${stops}" var="s"><option value="${s.id}">${s.name}</option></c:forEach></select></p>
<p>Цена от <input type="number" name="list" min="0"> до <input type="number" name="list" min="0"></p>
<p>Остановок в пути от <input type="number" name="list" min="0"> до <input type="number" name="list" min="0"></p>
<p>Номер маршрута: <input type="number" name="list">
Мест: <input type="number" name="list" min="0"></p>
<p>Компании:
<c:forEach items="${comps}" var="c"><label><input type="checkbox" name="sec" value="${c.id}">${c.name}</label> </c:forEach></p>
<button>Найти</button>
</form>
<%@ include file="trip_list.jspf" %>
