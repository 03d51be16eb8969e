<h1>${person.last_name} ${person.first_name} ${person.middle_name}</h1>
<%@ include file="person_form.jspf" %>
