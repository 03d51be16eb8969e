<h1>Ближайшие рейсы</h1>
<table border="1">
<tr><th>Рейс</th><th>Откуда</th><th>Куда</th><th>Отправление</th><th>Прибытие</th><th>Свободных мест</th><th></th></tr>
<c:forEach items="${trips}" var="t" varStatus="i">
<tr>
<td><a href="trip?id=${t.id}">${t.number}</a></td>
<td>${strings[i.index * 4]}</td>
<td>${strings[i.index * 4 + 1]}</td>
<td>${strings[i.index * 4 + 2]}</td>
<td>${strings[i.index * 4 + 3]}</td>
<td>${seats[i.index]}</td>
<td><a href="order?id=${t.id}">Заказать</a></td>
</tr>
</c:forEach>
</table>
