#!/usr/bin/env python3
"""Licence-server stand-in (stubs/): the activation server that ActivateKeyActivity calls through
network.api.ActivationAPI. It reads each activation request (a form POST to .../activate with
packageName, versionCode, installationId, key and deviceName) and always refuses it, answering an
ActivationResp as JSON. Usage: python3 stubs/activation_server.py [port]  (default 8085, on
127.0.0.1); build the app with -Dactivation.base.url=http://127.0.0.1:PORT/billing/api/v1/.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs


class ActivationHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        if self.path.endswith("/activate") and "key" in form:
            answer = {"code": 403, "message": "Key %s is not valid" % form["key"][0]}
        else:
            answer = {"code": 400, "message": "Bad activation request"}
        body = json.dumps(answer).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8085
    print("Activation server stand-in on http://127.0.0.1:%d/ (refuses every key)" % port)
    HTTPServer(("127.0.0.1", port), ActivationHandler).serve_forever()
