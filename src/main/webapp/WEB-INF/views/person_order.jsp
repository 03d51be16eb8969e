<h1>Заказы: ${person.last_name} ${person.first_name} ${person.middle_name}</h1>
<table border="1">
<tr><th>Рейс</th><th>Откуда</th><th>Куда</th></tr>
<c:forEach items="${pts}" var="pt">
<tr><td><a href="trip?id=${pt.trip.id}">${pt.trip.number}</a></td><td>${pt.departure_stop.name}</td><td>${pt.arrival_stop.name}</td></tr>
</c:forEach>
</table>
