<h1>Рейс ${trip.number}</h1>
<p>Компания: ${trip.company.name}</p>
<p>Мест: ${trip.seats}</p>
<p>Маршрут: ${trip.route.number} ${trip.route.name}</p>
<table border="1">
<tr><th>№</th><th>Остановка</th><th>Прибытие</th><th>Отправление</th><th>Цена</th></tr>
<c:forEach items="${route}" var="s" varStatus="i">
<tr>
<td>${i.count}</td>
<td>${s.name}</td>
<td>${strings[i.index * 3 + 1]}</td>
<td>${strings[i.index * 3]}</td>
<td>${strings[i.index * 3 + 2]}</td>
</tr>
</c:forEach>
</table>
<c:if test="${order == 1}"><p><a href="order?id=${trip.id}">Заказать билет</a></p></c:if>
