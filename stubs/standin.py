#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't run here: Supabase and the OpenAI chat API.

Serves on 127.0.0.1 only the calls the app makes, over the PostgreSQL database that
supabase/schema.sql describes:
- /rest/v1/<table>: GET with select=<columns> and eq./in. filters, POST (one row or a list,
  returning the rows made), DELETE with the same filters. SQL takes values as parameters.
- /auth/v1/token?grant_type=password: a plain sign-in stand-in that signs in a user whose email is
  in the users table and refuses others. It checks no password.
- /v1/chat/completions: no model runs here; it answers with a plain recipe text that names the
  ingredients the request sent.
"""
import json
import os
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

import psycopg2
import psycopg2.extras
from psycopg2 import sql

TABLES = {"users", "group_information", "groups", "inventory", "shopping_list", "items"}
DSN = os.environ.get("ROOMY_DSN", "dbname=roomy")
PORT = int(os.environ.get("ROOMY_PORT", "54321"))


class BadRequest(Exception):
    pass


def where(query):
    """The WHERE clause and its values for PostgREST filters such as id=eq.1 or id=in.(1,2)."""
    clauses, values = [], []
    for column, expression in query:
        if column in ("select", "columns"):
            continue
        operator, _, value = expression.partition(".")
        if operator == "eq":
            clauses.append(sql.SQL("{}::text = %s").format(sql.Identifier(column)))
            values.append(value)
        elif operator == "in":
            clauses.append(sql.SQL("{}::text = ANY(%s)").format(sql.Identifier(column)))
            values.append([v.strip('"') for v in value.strip("()").split(",") if v])
        else:
            raise BadRequest("unsupported filter " + expression)
    if not clauses:
        return sql.SQL(""), values
    return sql.SQL(" WHERE ") + sql.SQL(" AND ").join(clauses), values


def recipe(messages):
    prompt = messages[-1]["content"]
    ingredients = prompt.rsplit(":", 1)[-1].strip()
    return (f"Recipe for {ingredients}\n"
            f"1. Prepare the {ingredients}.\n"
            "2. Cook them together in one pan until done.\n"
            "3. Season to taste and serve.")


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body=None):
        data = json.dumps(body, default=str).encode() if body is not None else b""
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return json.loads(self.rfile.read(length) or b"null")

    def handle_any(self, method):
        url = urlsplit(self.path)
        query = parse_qsl(url.query)
        try:
            if url.path.startswith("/rest/v1/"):
                table = url.path[len("/rest/v1/"):]
                if table not in TABLES:
                    return self.answer(404, {"message": "unknown table " + table})
                return self.rest(method, table, query)
            if method == "POST" and url.path == "/auth/v1/token":
                return self.sign_in(self.body())
            if method == "POST" and url.path == "/v1/chat/completions":
                request = self.body()
                if not isinstance(request, dict) or not request.get("messages"):
                    return self.answer(400, {"error": {"message": "messages is required"}})
                return self.answer(200, {
                    "id": "chatcmpl-" + uuid.uuid4().hex, "object": "chat.completion",
                    "model": request.get("model"),
                    "choices": [{"index": 0, "finish_reason": "stop",
                                 "message": {"role": "assistant", "content": recipe(request["messages"])}}]})
            self.answer(404, {"error": {"message": "unknown path " + url.path}})
        except (BadRequest, psycopg2.Error, ValueError, KeyError, TypeError) as e:
            self.answer(400, {"message": str(e).strip()})

    def rest(self, method, table, query):
        condition, values = where(query)
        with psycopg2.connect(DSN) as connection, connection.cursor(
                cursor_factory=psycopg2.extras.RealDictCursor) as cursor:
            if method == "GET":
                columns = dict(query).get("select", "*")
                selected = sql.SQL("*") if columns == "*" else sql.SQL(", ").join(
                    sql.Identifier(c.strip()) for c in columns.split(","))
                cursor.execute(sql.SQL("SELECT {} FROM {}").format(selected, sql.Identifier(table)) + condition, values)
                return self.answer(200, cursor.fetchall())
            if method == "POST":
                rows = self.body()
                made = []
                for row in rows if isinstance(rows, list) else [rows]:
                    cursor.execute(sql.SQL("INSERT INTO {} ({}) VALUES ({}) RETURNING *").format(
                        sql.Identifier(table), sql.SQL(", ").join(map(sql.Identifier, row)),
                        sql.SQL(", ").join(sql.Placeholder() * len(row))), list(row.values()))
                    made.extend(cursor.fetchall())
                return self.answer(201, made)
            cursor.execute(sql.SQL("DELETE FROM {}").format(sql.Identifier(table)) + condition + sql.SQL(" RETURNING *"), values)
            return self.answer(200, cursor.fetchall())

    def sign_in(self, credentials):
        with psycopg2.connect(DSN) as connection, connection.cursor() as cursor:
            cursor.execute("SELECT id, email FROM users WHERE email = %s", [credentials.get("email")])
            user = cursor.fetchone()
        if user is None:
            return self.answer(400, {"error": "invalid_grant", "error_description": "Invalid login credentials"})
        self.answer(200, {
            "access_token": uuid.uuid4().hex, "token_type": "bearer", "expires_in": 3600,
            "refresh_token": uuid.uuid4().hex,
            "user": {"id": str(user[0]), "aud": "authenticated", "email": user[1]}})

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_DELETE(self):
        self.handle_any("DELETE")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
