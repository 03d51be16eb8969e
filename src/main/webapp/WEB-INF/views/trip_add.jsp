<h1>Новый рейс</h1>
<%@ include file="trip_form.jspf" %>
