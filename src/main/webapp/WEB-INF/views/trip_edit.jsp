<h1>Рейс ${trip.number}</h1>
<h2>Сменить номер и компанию</h2>
<form method="post">
<input type="hidden" name="rnumber" value="-1">
Номер рейса: <input type="number" name="number" value="${trip.number}" required>
Компания: <select name="cid">
<c:forEach items="${comps}" var="c"><option value="${c.id}" ${c.id == trip.company.id ? 'selected' : ''}>${c.name}</option></c:forEach>
</select>
<button>Сохранить</button>
</form>
<p>Новое расписание на своём маршруте меняет этот рейс, на другом маршруте создаёт новый рейс.</p>
<%@ include file="trip_form.jspf" %>
