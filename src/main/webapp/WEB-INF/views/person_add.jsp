<h1>Новый пассажир</h1>
<%@ include file="person_form.jspf" %>
