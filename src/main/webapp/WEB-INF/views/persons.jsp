<h1>Пассажиры</h1>
<p><a href="person_add">Добавить пассажира</a></p>
<%@ include file="person_list.jspf" %>
