"""merged.py SOURCE OUT: writes the bundled initial data (a ProtoBuf sync.Merged) from its readable source.

Run by aar.sh. Merged: 1 updateAt (varint), 2 items; Item: 1 entityId (varint), 2 data (float, fixed32,
one field per value), 3 recommendedContent; RecommendedContent: 1 id (varint), 2 score (fixed32).
CollectionRepository.loadMergedData reads the file as it is (assets/<langId>.zip).
"""
import os
import struct
import sys


def varint(n):
    out = b""
    while True:
        b, n = n & 0x7F, n >> 7
        out += bytes([b | (0x80 if n else 0)])
        if not n:
            return out


def field(number, wire, payload):
    key = varint(number << 3 | wire)
    return key + (varint(len(payload)) + payload if wire == 2 else payload)


src, out = sys.argv[1], sys.argv[2]
merged = b""
for line in open(src, encoding="utf-8"):
    words = line.split("#")[0].split()
    if not words:
        continue
    if words[0] == "updateAt":
        merged += field(1, 0, varint(int(words[1])))
        continue
    head, _, recs = " ".join(words).partition("|")
    entity, *data = head.split()
    item = field(1, 0, varint(int(entity)))
    item += b"".join(field(2, 5, struct.pack("<f", float(x))) for x in data)
    for rec in recs.split():
        rid, score = rec.split(":")
        item += field(3, 2, field(1, 0, varint(int(rid))) + field(2, 5, struct.pack("<f", float(score))))
    merged += field(2, 2, item)
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "wb") as f:
    f.write(merged)
