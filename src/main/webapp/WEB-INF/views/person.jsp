<h1>${person.last_name} ${person.first_name} ${person.middle_name}</h1>
<p>Телефон: ${person.phone_number}</p>
<p>Email: ${person.email}</p>
<p>Дата рождения: ${string}</p>
<p><a href="person_edit?id=${person.id}">Изменить</a> <a href="person_order?id=${person.id}">Заказы</a></p>
