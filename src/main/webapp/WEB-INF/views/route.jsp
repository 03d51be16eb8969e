<h1>Маршрут ${route.number}: ${route.name}</h1>
<p>Действует: ${route.active ? 'Да' : 'Нет'}</p>
<ol>
<c:forEach items="${stops}" var="s"><li>${s.name}</li></c:forEach>
</ol>
