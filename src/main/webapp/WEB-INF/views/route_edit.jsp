<h1>Маршрут ${route.number}: ${route.name}</h1>
<p>С другими остановками сохраняется новая версия маршрута.</p>
<%@ include file="route_form.jspf" %>
