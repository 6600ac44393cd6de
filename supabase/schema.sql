-- The tables the app reads and writes through Supabase's REST API.
CREATE TABLE users (
    id uuid PRIMARY KEY DEFAULT gen_random_uuid(),
    username text NOT NULL UNIQUE,
    email text NOT NULL UNIQUE
);

CREATE TABLE items (
    item_id serial PRIMARY KEY,
    item_name text NOT NULL
);

CREATE TABLE group_information (
    group_id serial PRIMARY KEY,
    group_name text NOT NULL,
    creator_id uuid NOT NULL REFERENCES users (id)
);

-- one row per member of a group; deleting a group removes its rows here and in the lists below
CREATE TABLE groups (
    user_id uuid NOT NULL REFERENCES users (id) ON DELETE CASCADE,
    group_id integer NOT NULL REFERENCES group_information (group_id) ON DELETE CASCADE,
    PRIMARY KEY (user_id, group_id)
);

CREATE TABLE inventory (
    inventory_id serial PRIMARY KEY,
    created_at timestamptz NOT NULL DEFAULT now(),
    group_id integer NOT NULL REFERENCES group_information (group_id) ON DELETE CASCADE,
    item_id integer NOT NULL REFERENCES items (item_id),
    item_quantity integer NOT NULL DEFAULT 1
);

CREATE TABLE shopping_list (
    shopping_list_id serial PRIMARY KEY,
    created_at timestamptz NOT NULL DEFAULT now(),
    group_id integer NOT NULL REFERENCES group_information (group_id) ON DELETE CASCADE,
    item_id integer NOT NULL REFERENCES items (item_id),
    item_quantity integer NOT NULL DEFAULT 1
);
