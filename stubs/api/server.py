#!/usr/bin/env python3
"""Stand-in for the vendor REST API (its server can't be had): a small HTTP server on this
machine that serves every endpoint of network/NetworkStores.java from data kept in memory,
seeded at start from a JSON data file (data.json beside this file by default).

Usage: python3 stubs/api/server.py [--port 8089] [--data stubs/api/data.json]
Answers are JSON with "success" and "message"; a failure is a non-2xx code with that body.
All requests but login, register, metas and uploaded photos need the token login gave, sent as
"Authorization: Bearer <token>", else 403.
"""
import argparse
import copy
import email.parser
import email.policy
import json
import math
import os
import re
import threading
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SKILLS = {"ac": "ac service", "plumbing": "plumbing", "cleaning": "cleaning",
          "electrical": "electrical", "pest": "pest", "painting": "painting"}
ACTIVE = ("waiting", "on progress")
# action -> statuses it is allowed from, and the status it leads to (None: unchanged)
ACTIONS = {
    "accept": (("new order",), "on progress"),
    "decline": (("new order",), "cancel by vendor"),
    "start": (("on progress",), None),
    "finish": (("on progress",), "success"),
    "cancel": (ACTIVE, "cancel by vendor"),
    "phone_call": (ACTIVE, None),
    "whatsapp_chat": (ACTIVE, None),
}


class ApiError(Exception):
    def __init__(self, code, message, with_success=True):
        super().__init__(message)
        self.code, self.message, self.with_success = code, message, with_success


def now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.") + "000Z"


def new_id():
    return uuid.uuid4().hex[:24]


def coordinates(text):
    try:
        return [float(part) for part in text.split(",")[:2]]
    except ValueError:
        raise ApiError(400, "coordinates must be two numbers")


class Store:
    """The API's data and rules; one lock keeps each request whole."""

    def __init__(self, data):
        self.lock = threading.Lock()
        self.vendors = {v["_id"]: v for v in data["vendors"]}
        self.customers = {c["_id"]: c for c in data["customers"]}
        self.transactions = {t["_id"]: t for t in data["transactions"]}
        self.payment_logs = data["payment_logs"]
        self.topup_logs = data["topup_logs"]
        self.question_references = data["question_references"]
        self.price_references = data["additional_price_references"]
        self.metas = {m["uuid"]: m for m in data["metas"]}
        self.answers = []
        self.tokens = {}
        self.photos = {}

    # -- output shapes -------------------------------------------------------------------
    def vendor_out(self, vendor):
        out = {k: v for k, v in vendor.items() if k != "password"}
        out["id"] = vendor["_id"]
        return out

    def transaction_out(self, transaction):
        out = copy.deepcopy(transaction)
        out["id"] = transaction["_id"]
        out["additional_items"] = [i for i in out["additional_items"] if not i["hidden"]]
        out["customer"] = copy.deepcopy(self.customers[transaction["customer"]])
        if transaction.get("vendor"):
            out["vendor"] = self.vendor_out(self.vendors[transaction["vendor"]])
        else:
            out.pop("vendor", None)
        return out

    def payment_out(self, log):
        out = dict(log)
        out["customer"] = copy.deepcopy(self.customers[log["customer"]])
        out["transaction"] = self.transaction_out(self.transactions[log["transaction"]])
        out["vendor"] = self.vendor_out(self.vendors[log["vendor"]])
        return out

    def topup_out(self, log):
        out = dict(log)
        out["vendor"] = self.vendor_out(self.vendors[log["vendor"]])
        return out

    @staticmethod
    def page(items, query):
        page = max(int(query.get("page", ["1"])[0]), 1)
        size = max(int(query.get("range", ["10"])[0]), 1)
        return {"success": True, "message": "ok", "length": len(items),
                "totalPages": math.ceil(len(items) / size),
                "result": items[(page - 1) * size:page * size]}

    # -- lookups -------------------------------------------------------------------------
    def vendor_of(self, token):
        vendor_id = self.tokens.get(token)
        if vendor_id is None:
            raise ApiError(403, "forbidden")
        return self.vendors[vendor_id]

    def transaction(self, skill_prefix, transaction_id):
        transaction = self.transactions.get(transaction_id)
        if transaction is None or transaction["skill"] != SKILLS.get(skill_prefix):
            raise ApiError(404, "transaction not found")
        return transaction

    # -- open endpoints ------------------------------------------------------------------
    def login(self, form):
        email_text = form.get("email", "").strip().lower()
        vendor = next((v for v in self.vendors.values() if v["email"].lower() == email_text), None)
        if vendor is None:
            raise ApiError(404, "vendor not found")
        if vendor["password"] != form.get("password_hash"):
            raise ApiError(401, "wrong password")
        if not form.get("fcm_reg_id"):
            raise ApiError(400, "fcm_reg_id is required")
        vendor["fcm_reg_id"] = form["fcm_reg_id"]
        token = uuid.uuid4().hex
        self.tokens[token] = vendor["_id"]
        return {"success": True, "message": "login success", "token": token,
                "result": {"_id": vendor["_id"], "skill": vendor["skill"]}}

    def register(self, form, files, base_url):
        required = ("full_name", "phone_number", "email", "password_hash", "skill")
        missing = [name for name in required if not form.get(name, "").strip()]
        if missing:
            raise ApiError(400, missing[0] + " is required")
        email_text = form["email"].strip().lower()
        if any(v["email"].lower() == email_text for v in self.vendors.values()):
            raise ApiError(409, "email already registered")
        vendor_id = new_id()
        vendor = {"_id": vendor_id, "full_name": form["full_name"], "email": email_text,
                  "password": form["password_hash"], "phone_number": form["phone_number"],
                  "gender": form.get("gender", ""), "birthday": form.get("birthday", ""),
                  "address": form.get("address", ""),
                  "coordinates": coordinates(form.get("coordinates") or "0,0"),
                  "skill": form["skill"], "fcm_reg_id": form.get("fcm_reg_id", ""),
                  "uuid": form.get("uuid", ""), "verified": False, "status": "pending",
                  "balance": "0", "rate": None, "profile_picture": "", "gcs_profile_picture": ""}
        self.store_photo(vendor, files.get("gcs_profile_picture"), base_url)
        self.vendors[vendor_id] = vendor
        return {"success": True, "message": "vendor registered", "result": self.vendor_out(vendor)}

    def store_photo(self, vendor, photo, base_url):
        if photo is None:
            return
        name = "%s-%s%s" % (vendor["_id"], new_id(), os.path.splitext(photo[0])[1] or ".jpg")
        self.photos[name] = photo[1]
        vendor["profile_picture"] = name
        vendor["gcs_profile_picture"] = base_url + "uploads/" + name

    def check_meta(self, query):
        device = query.get("uuid", [""])[0]
        result = [self.metas[device]] if device in self.metas else []
        return {"success": True, "message": "ok", "result": result}

    def send_meta(self, form):
        if not form.get("uuid"):
            raise ApiError(400, "uuid is required")
        meta = self.metas.get(form["uuid"]) or {"_id": new_id(), "blacklisted": False}
        for key in ("app_type", "uuid", "manufacturer", "model", "platform", "os_version",
                    "app_version", "fcm_reg_id"):
            if key in form:
                meta[key] = form[key]
        self.metas[form["uuid"]] = meta
        return {"success": True, "message": "meta saved", "result": meta}

    # -- endpoints behind the token --------------------------------------------------------
    def list_transactions(self, skill_prefix, query):
        statuses = query.get("status", [])
        vendor_id = query.get("vendor", [None])[0]
        items = [self.transaction_out(t) for t in self.transactions.values()
                 if t["skill"] == SKILLS.get(skill_prefix) and t.get("vendor") == vendor_id
                 and t["status"] in statuses]
        items.sort(key=lambda t: (t["date"], t["time"]), reverse=True)
        return self.page(items, query)

    def update_vendor(self, vendor, form, files, base_url):
        for key in ("full_name", "phone_number", "email", "gender", "birthday", "address",
                    "fcm_reg_id"):
            if key in form:
                vendor[key] = form[key]
        if "coordinates" in form:
            vendor["coordinates"] = coordinates(form["coordinates"])
        if "password_hash" in form:
            if len(form["password_hash"]) < 6:
                raise ApiError(400, "password must be at least 6 characters")
            vendor["password"] = form["password_hash"]
        self.store_photo(vendor, files.get("gcs_profile_picture"), base_url)
        return {"success": True, "message": "vendor updated", "result": self.vendor_out(vendor)}

    def action(self, skill_prefix, vendor, form):
        transaction = self.transaction(skill_prefix, form.get(skill_prefix + "_transaction", ""))
        action = form.get("action", "")
        if action not in ACTIONS:
            raise ApiError(400, "unknown action " + action)
        allowed_from, status = ACTIONS[action]
        if transaction.get("vendor") not in (None, vendor["_id"]):
            return 209, {"success": False, "message": "order is handled by another vendor"}
        if transaction["status"] not in allowed_from:
            return 209, {"success": False, "message": "cannot %s an order that is %s"
                                                      % (action, transaction["status"])}
        if action == "accept":
            transaction["vendor"] = vendor["_id"]
        if action in ("phone_call", "whatsapp_chat"):
            transaction["vendor_communication"] = True
        if status:
            transaction["status"] = status
        transaction["updatedAt"] = now()
        transaction.setdefault("logs", []).append(
            {"vendor": vendor["_id"], "action": action, "notes": form.get("notes", ""), "createdAt": now()})
        return 200, {"success": True, "message": action + " done"}

    def add_price(self, skill_prefix, form):
        transaction = self.transaction(skill_prefix, form.get("transaction", ""))
        try:
            price, quantity = int(form.get("price", "")), int(form.get("quantity", ""))
        except ValueError:
            raise ApiError(400, "price and quantity must be numbers")
        if not form.get("name", "").strip():
            raise ApiError(400, "name is required")
        item = {"_id": new_id(), "name": form["name"], "price": price, "quantity": quantity,
                "price_total": price * quantity, "denomination": form.get("denomination", ""),
                "status": form.get("status", "pending"), "hidden": False,
                "createdAt": now(), "updatedAt": now()}
        transaction["additional_items"].append(item)
        return {"success": True, "message": "additional price added",
                "result": dict(item, transaction=transaction["_id"])}

    def hide_price(self, skill_prefix, item_id, form):
        for transaction in self.transactions.values():
            if transaction["skill"] != SKILLS.get(skill_prefix):
                continue
            for item in transaction["additional_items"]:
                if item["_id"] == item_id:
                    item["hidden"] = form.get("hidden", "false") == "true"
                    item["updatedAt"] = now()
                    return {"success": True, "message": "additional price updated",
                            "result": dict(item, transaction=transaction["_id"])}
        raise ApiError(404, "additional price not found")

    def price_inquiry(self, form):
        transaction = self.transactions.get(form.get("transaction_id", ""))
        if transaction is None:
            raise ApiError(404, "transaction not found")
        price = transaction["normal_amount"]
        voucher = (form.get("voucher_code") or "").strip()
        valid = bool(voucher) and voucher == (transaction.get("voucher_code") or "")
        promo = transaction["discount_amount"] if valid else 0
        notes = "" if not voucher or valid else "Kode voucher %s tidak berlaku" % voucher
        return {"success": True, "message": "ok",
                "result": {"price": price, "notes": notes, "promo_value": promo,
                           "promo_valid": valid, "final_price": max(price - promo, 0),
                           "detail": ""}}

    def reschedule(self, skill_prefix, transaction_id, vendor, form):
        transaction = self.transaction(skill_prefix, transaction_id)
        if transaction.get("vendor") != vendor["_id"]:
            raise ApiError(403, "forbidden")
        if not form.get("date") or not form.get("time"):
            raise ApiError(400, "date and time are required")
        transaction["date"], transaction["time"] = form["date"], form["time"]
        transaction["updatedAt"] = now()
        return {"success": True, "message": "schedule updated"}

    def answer(self, vendor, form):
        key = form.get("field_key", "")
        if not any(q["field_key"] == key and q["type"] == "vendor" for q in self.question_references):
            raise ApiError(400, "unknown field_key " + key)
        transaction_key = next((k for k in form if k.endswith("_transaction")), None)
        answer = {"_id": new_id(), "vendor": vendor["_id"], "field_key": key,
                  "field_value": form.get("field_value", ""), "hidden": False,
                  "transaction": form.get(transaction_key) if transaction_key else None}
        self.answers.append(answer)
        return {"success": True, "message": "answer saved", "result": answer}

    def find_price_references(self, query):
        service = query.get("service", [None])[0]
        status = query.get("status", [None])[0]
        pattern = query.get("name__regex", [None])[0]
        regex = None
        if pattern:
            match = re.fullmatch(r"/(.*)/(i?)", pattern)
            regex = re.compile(re.escape(match.group(1)) if match else re.escape(pattern),
                               re.IGNORECASE if match and match.group(2) else 0)
        items = [r for r in self.price_references
                 if (service is None or r["service"] == service) and (status is None or r["status"] == status)
                 and (regex is None or regex.search(r["name"]))]
        return {"success": True, "message": "ok", "length": len(items), "result": items}

    # -- routing ---------------------------------------------------------------------------
    def handle(self, method, path, query, form, files, token, base_url):
        parts = [p for p in path.split("/") if p]
        if method == "POST" and parts == ["auth", "vendors", "login"]:
            return 200, self.login(form)
        if method == "POST" and parts == ["vendors"]:
            return 201, self.register(form, files, base_url)
        if parts == ["metas"]:
            return 200, self.check_meta(query) if method == "GET" else self.send_meta(form)
        vendor = self.vendor_of(token)
        if method == "GET" and len(parts) == 2 and parts[0] == "vendors":
            if parts[1] not in self.vendors:
                raise ApiError(404, "Object not found", with_success=False)
            return 200, {"success": True, "message": "ok", "result": self.vendor_out(self.vendors[parts[1]])}
        if method == "PUT" and len(parts) == 2 and parts[0] == "vendors":
            if parts[1] != vendor["_id"]:
                raise ApiError(403, "forbidden")
            return 200, self.update_vendor(vendor, form, files, base_url)
        if method == "GET" and parts == ["payment", "vendor_balance_topup_logs"]:
            vendor_id = query.get("vendor", [None])[0]
            items = [self.topup_out(l) for l in self.topup_logs if l["vendor"] == vendor_id]
            return 200, self.page(sorted(items, key=lambda l: l["createdAt"], reverse=True), query)
        if method == "GET" and len(parts) == 2 and parts[0] == "payment" \
                and parts[1].endswith("_vendor_payment_transaction_logs"):
            skill = SKILLS.get(parts[1][:-len("_vendor_payment_transaction_logs")])
            vendor_id = query.get("vendor", [None])[0]
            items = [self.payment_out(l) for l in self.payment_logs
                     if l["vendor"] == vendor_id and self.transactions[l["transaction"]]["skill"] == skill]
            return 200, self.page(sorted(items, key=lambda l: l["createdAt"], reverse=True), query)
        if method == "GET" and parts == ["question_references"]:
            kind = query.get("type", [None])[0]
            items = [q for q in self.question_references if q["type"] == kind and not q["hidden"]]
            return 200, {"success": True, "message": "ok", "length": len(items), "result": items}
        if method == "GET" and parts == ["additional_price_references"]:
            return 200, self.find_price_references(query)
        if method == "POST" and parts == ["vendor_question_answers"]:
            return 201, self.answer(vendor, form)
        if method == "POST" and parts == ["price_inquiry"]:
            return 200, self.price_inquiry(form)
        if len(parts) in (1, 2) and parts[0].endswith("_transactions"):
            prefix = parts[0][:-len("_transactions")]
            if method == "GET" and len(parts) == 1:
                return 200, self.list_transactions(prefix, query)
            if method == "GET":
                return 200, {"success": True, "message": "ok",
                             "result": self.transaction_out(self.transaction(prefix, parts[1]))}
            if method == "PUT":
                return 200, self.reschedule(prefix, parts[1], vendor, form)
        if method == "POST" and len(parts) == 1 and parts[0].endswith("_vendor_logs"):
            return self.action(parts[0][:-len("_vendor_logs")], vendor, form)
        if len(parts) in (1, 2) and parts[0].endswith("_additional_prices"):
            prefix = parts[0][:-len("_additional_prices")]
            if method == "POST" and len(parts) == 1:
                return 201, self.add_price(prefix, form)
            if method == "PUT" and len(parts) == 2:
                return 200, self.hide_price(prefix, parts[1], form)
        raise ApiError(404, "no route for %s /%s" % (method, "/".join(parts)))


def parse_body(headers, body):
    """Form fields and uploaded files (name -> (filename, bytes)) of a request body."""
    content_type = headers.get("Content-Type", "")
    if content_type.startswith("application/x-www-form-urlencoded"):
        return {k: v[-1] for k, v in parse_qs(body.decode(), keep_blank_values=True).items()}, {}
    if content_type.startswith("multipart/form-data"):
        message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        form, files = {}, {}
        for part in message.iter_parts():
            name = part.get_param("name", header="content-disposition")
            payload = part.get_payload(decode=True) or b""
            if part.get_filename():
                files[name] = (part.get_filename(), payload)
            else:
                form[name] = payload.decode()
        return form, files
    return {}, {}


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def answer(self, code, payload, content_type="application/json"):
            body = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
            self.send_response(code)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def serve(self):
            url = urlsplit(self.path)
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            if self.command == "GET" and url.path.startswith("/uploads/"):
                photo = store.photos.get(url.path[len("/uploads/"):])
                return self.answer(200, photo, "image/jpeg") if photo is not None \
                    else self.answer(404, {"success": False, "message": "photo not found"})
            form, files = parse_body(self.headers, body)
            authorization = self.headers.get("Authorization", "")
            token = authorization[len("Bearer "):] if authorization.startswith("Bearer ") else None
            base_url = "http://%s/" % self.headers.get("Host", "localhost")
            try:
                with store.lock:
                    code, payload = store.handle(self.command, url.path, parse_qs(url.query), form,
                                                 files, token, base_url)
            except ApiError as error:
                code = error.code
                payload = {"success": False, "message": error.message} if error.with_success \
                    else {"message": error.message}
            self.answer(code, payload)

        do_GET = do_POST = do_PUT = serve

        def log_message(self, fmt, *args):
            pass

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=int(os.environ.get("MITRA_API_PORT", "8089")))
    parser.add_argument("--data", default=os.path.join(here, "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        store = Store(json.load(f))
    server = ThreadingHTTPServer(("localhost", args.port), make_handler(store))
    print("vendor API stand-in on http://localhost:%d/" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
