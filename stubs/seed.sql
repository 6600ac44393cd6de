-- Users to sign in as and to add to groups (the app has no sign-up), and items for inventories.
INSERT INTO users (username, email) VALUES
    ('alice', 'alice@roomy.test'),
    ('bob', 'bob@roomy.test'),
    ('carol', 'carol@roomy.test'),
    ('dave', 'dave@roomy.test'),
    ('erin', 'erin@roomy.test');

INSERT INTO items (item_name) VALUES ('tomatoes'), ('pasta'), ('eggs'), ('milk'), ('rice');
