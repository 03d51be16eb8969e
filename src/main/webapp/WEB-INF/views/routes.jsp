<h1>Маршруты</h1>
<p><a href="route_add">Добавить маршрут</a></p>
<table border="1">
<tr><th>Номер</th><th>Название</th><th>Действует</th><th>Откуда</th><th>Куда</th><th></th></tr>
<c:forEach items="${routes}" var="r" varStatus="i">
<tr>
<td>${r.number}</td>
<td>${r.name}</td>
<td>${r.active ? 'Да' : 'Нет'}</td>
<td>${strings[i.index * 2]}</td>
<td>${strings[i.index * 2 + 1]}</td>
<td><a href="route?id=${r.id}">Открыть</a> <a href="route_edit?id=${r.id}">Изменить</a> <a href="route_delete?id=${r.id}">Удалить</a></td>
</tr>
</c:forEach>
</table>
