<h1>Остановки</h1>
<ul>
<c:forEach items="${names}" var="s">
<li>${s.name}</li>
</c:forEach>
</ul>
<form method="post" action="stops">
Название: <input name="name" required>
<button>Добавить</button>
</form>
