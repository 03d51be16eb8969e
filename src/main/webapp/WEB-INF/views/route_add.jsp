<h1>Новый маршрут</h1>
<%@ include file="route_form.jspf" %>
