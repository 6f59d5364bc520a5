#!/usr/bin/env python3
"""Build step for the Maven build (called from pom.xml in generate-sources).

Maven puts no AAR on a class path, so this unpacks the classes.jar of every AAR that
maven-dependency-plugin left under target/aar into target/classes (test-only ones into
target/test-classes). It compiles src/main/res with Debian's aapt against Debian's
framework-res.apk, adding the libraries' ids and strings so that their R fields point at
real entries, writes each library's R class with the ids aapt gave, and writes the
test_config.properties through which Robolectric finds the manifest and resources.
"""
import io, os, re, subprocess, sys, zipfile
import xml.etree.ElementTree as ET
from xml.sax.saxutils import escape

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.gardania.kefu"


def aars(kind):
    root = os.path.join(target, "aar", kind)
    return sorted(os.path.join(root, d) for d in os.listdir(root) if d.endswith(".aar"))


def read(aar, name):
    with zipfile.ZipFile(aar) as z:
        return z.read(name) if name in z.namelist() else None


def unzip_classes(aar, out):
    jar = read(aar, "classes.jar")
    if jar:
        with zipfile.ZipFile(io.BytesIO(jar)) as z:
            z.extractall(out)


main = aars("main")
main_names = {os.path.basename(d) for d in main}
test_only = [d for d in aars("test") if os.path.basename(d) not in main_names]
for d in main:
    unzip_classes(d, os.path.join(target, "classes"))
for d in test_only:
    unzip_classes(d, os.path.join(target, "test-classes"))

# Library symbols: package -> list of R.txt lines; ids and strings go into the resource table.
libs, ids, strings = {}, set(), {}
for d in main + test_only:
    rtxt, manifest = read(d, "R.txt"), read(d, "AndroidManifest.xml")
    if not (rtxt and manifest):
        continue
    pkg = ET.fromstring(manifest).get("package")
    lines = [l.split() for l in rtxt.decode("utf-8").splitlines() if l.strip()]
    if not pkg or not lines:
        continue
    libs.setdefault(pkg, []).extend(lines)
    values = read(d, "res/values/values.xml")
    texts = {}
    if values:
        for s in ET.fromstring(values).iter("string"):
            texts[s.get("name")] = "".join(s.itertext())
    for l in lines:
        if l[0] == "int" and l[1] == "id":
            ids.add(l[2])
        elif l[0] == "int" and l[1] == "string":
            strings.setdefault(l[2], texts.get(l[2], l[2]))

gen_res = os.path.join(target, "generated-res", "values")
os.makedirs(gen_res, exist_ok=True)
with open(os.path.join(gen_res, "libs.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(ids):
        f.write(f'    <item type="id" name="{n}"/>\n')
    for n, v in sorted(strings.items()):
        v = escape(v).replace("'", "\\'").replace('"', '\\"')
        f.write(f'    <string name="{n}" formatted="false">"{v}"</string>\n')
    f.write("</resources>\n")

symbols = os.path.join(target, "aapt-symbols")
os.makedirs(symbols, exist_ok=True)
os.makedirs(os.path.join(target, "aapt-gen"), exist_ok=True)
subprocess.run([
    "aapt", "package", "-f", "--auto-add-overlay",
    "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
    "-S", os.path.join(base, "src/main/res"), "-S", os.path.dirname(gen_res),
    "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"),
    "-m", "-J", os.path.join(target, "aapt-gen"), "--output-text-symbols", symbols,
], check=True)

table = {}
for l in open(os.path.join(symbols, "R.txt"), encoding="utf-8"):
    p = l.split()
    if len(p) >= 4 and p[0] == "int":
        table[(p[1], p[2])] = p[3]

# Each library's R: the id aapt gave where the table has the entry, else a value of its own
# that no resource uses.
dummy = [0x7f7f0000]


def value(kind, name, given):
    if kind == "styleable" and not given.startswith("0x"):
        return given  # an index into a styleable array
    if (kind, name) in table:
        return table[(kind, name)]
    dummy[0] += 1
    return hex(dummy[0])


out_root = os.path.join(target, "generated-sources", "aar-r")
for pkg, lines in libs.items():
    if pkg == APP_PACKAGE:
        continue
    kinds = {}
    for l in lines:
        if l[0] == "int[]":
            n = len([x for x in l[4:] if x not in ("{", "}")])
            vals = ", ".join(hex(0x7f7e0000 + i) for i in range(n))
            kinds.setdefault(l[1], {})[l[2]] = f"int[] {l[2]} = {{ {vals} }}"
        else:
            kinds.setdefault(l[1], {})[l[2]] = f"int {l[2]} = {value(l[1], l[2], l[3])}"
    path = os.path.join(out_root, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "R.java"), "w", encoding="utf-8") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for kind, fields in sorted(kinds.items()):
            f.write(f"    public static final class {kind} {{\n")
            for decl in fields.values():
                f.write(f"        public static {decl};\n")
            f.write("    }\n")
        f.write("}\n")

cfg = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n")
    f.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n")
    f.write(f"android_custom_package={APP_PACKAGE}\n")
