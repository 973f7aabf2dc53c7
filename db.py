"""db.py SQL OUT: builds a bundled database raw resource from its readable SQL source.

Run by aar.sh before aapt links the resources. The SQL runs on an empty SQLite file; each
blocks.Content is then gzip-compressed (the form app.article2.DictionaryTextDecoder reads) and the
file is zstd-compressed, as FtsDatabaseManager.decompressRawResource unpacks it.
"""
import gzip
import os
import sqlite3
import subprocess
import sys

sql, out = sys.argv[1], sys.argv[2]
os.makedirs(os.path.dirname(out), exist_ok=True)
tmp = out + ".db"
if os.path.exists(tmp):
    os.remove(tmp)
db = sqlite3.connect(tmp)
with open(sql, encoding="utf-8") as f:
    db.executescript(f.read())
if db.execute("SELECT COUNT(*) FROM sqlite_master WHERE name = 'blocks'").fetchone()[0]:
    for block_id, content in db.execute("SELECT _id, Content FROM blocks").fetchall():
        db.execute("UPDATE blocks SET Content = ? WHERE _id = ?",
                   (gzip.compress(content.encode("utf-8"), mtime=0), block_id))
db.commit()
db.execute("VACUUM")
db.close()
subprocess.run(["zstd", "-q", "-f", "-19", tmp, "-o", out], check=True)
os.remove(tmp)
