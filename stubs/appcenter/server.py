#!/usr/bin/env python3
"""Stand-in for the app centre server (Protocol.SERVICELOCAL), which can't be had here: a small
working server that answers the app's requests from a data file.

Usage: python3 stubs/appcenter/server.py PORT DATA_FILE
  action 1002: the version record of the request's "package", or code 2019 (NO_APP)
  action 1005: the switches whose keyname is the request's "key", or code 2011 (NO_DESC)
  any other action: code 2002 (NO_EFFECT_OPERATION)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

NO_EFFECT_OPERATION, NO_DESC, NO_APP = 2002, 2011, 2019


def answer(request, data):
    action = request.get("action")
    if action == 1002:
        app = data["apps"].get(request.get("package"))
        return {"code": 0, "data": app} if app else {"code": NO_APP}
    if action == 1005:
        switches = [s for s in data["switches"] if s["keyname"] == request.get("key")]
        return {"code": 0, "data": switches} if switches else {"code": NO_DESC}
    return {"code": NO_EFFECT_OPERATION}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        with open(self.server.data_file, encoding="utf-8") as data:
            reply = json.dumps(answer(request, json.load(data))).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.data_file = sys.argv[2]
    server.serve_forever()
