<h1>Рейсы</h1>
<p><a href="trip_add">Добавить рейс</a></p>
<%@ include file="trip_list.jspf" %>
