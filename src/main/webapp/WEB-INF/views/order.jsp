<h1>Заказ билета на рейс ${trip.number}</h1>
<p>Компания: ${trip.company.name}</p>
<table border="1">
<tr><th>№</th><th>Остановка</th><th>Свободных мест до следующей</th><th>Цена</th></tr>
<c:forEach items="${stops}" var="s" varStatus="i">
<tr><td>${i.count}</td><td>${s.name}</td><td>${seats[i.index]}</td><td>${price[i.index]}</td></tr>
</c:forEach>
</table>
<form method="post" action="order?id=${trip.id}">
Пассажир: <select name="email">
<c:forEach items="${persons}" var="p"><option value="${p.email}">${p.last_name} ${p.first_name} ${p.email}</option></c:forEach>
</select>
Откуда: <select name="st1">
<c:forEach items="${stops}" var="s" varStatus="i"><option value="${i.count}">${i.count}. ${s.name}</option></c:forEach>
</select>
Куда: <select name="st2">
<c:forEach items="${stops}" var="s" varStatus="i"><option value="${i.count}" ${i.last ? 'selected' : ''}>${i.count}. ${s.name}</option></c:forEach>
</select>
<button>Заказать</button>
</form>
<h2>Пассажиры рейса</h2>
<ul>
<c:forEach items="${orders}" var="p"><li><a href="person?id=${p.id}">${p.last_name} ${p.first_name} ${p.middle_name}</a></li></c:forEach>
</ul>
