#!/usr/bin/env python3
"""Dev-time helper (the build never runs it): computes the Gradle-like closure
of the Android libraries listed in tools/android-deps.txt and rewrites the block
between <!-- BEGIN android-deps --> and <!-- END android-deps --> in pom.xml.

Why: Google's POMs are not usable by Maven as they are:
  * many edges to AARs lack <type>aar</type> (Maven then asks for a .jar that does not exist),
  * androidx "atomic groups" are written as exact ranges [1.7.0] that Maven refuses to mediate,
  * Maven's nearest-wins would silently pick older versions than a library needs.
  * Kotlin-multiplatform roots (annotation 1.6+, collection 1.3+, lifecycle 2.8+) hold no classes:
    only their Gradle .module file says where the -jvm/-android artifact is.
So every artifact of the Google groups is listed flat, at the highest version any
selected node asks for (Gradle's rule, plus the .module 'dependencyConstraints' that keep
an androidx group at one version), typed by its own <packaging>, with all its transitive
deps excluded. Jars of other groups (kotlin, coroutines, guava, ...) are listed at the
highest requested version too and keep Maven's transitive resolution.

Usage: python3 tools/aar-closure.py [--check]   (downloads POMs with mvn into ~/.m2)
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
M2 = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
# groups published by Google's Gradle builds, whose POMs need the treatment below
GOOGLE = re.compile(r"^(androidx\.|com\.google\.android\.(material|gms|datatransport)$|com\.google\.firebase$|com\.android\.)")
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    m = re.match(r"^([\d.]*\d)?(.*)$", v)
    nums = [int(x) for x in (m.group(1) or "0").split(".")]
    while len(nums) > 1 and nums[-1] == 0:
        nums.pop()
    q = m.group(2).lstrip(".-").lower()
    if not q:
        qk = (9, 0)  # a release sorts above its own pre-releases
    else:
        word = re.sub(r"[\d.\-]+", "", q)
        qk = ({"alpha": 1, "beta": 2, "rc": 3}.get(word, 0), int((re.findall(r"\d+", q) or ["0"])[0]))
    return (nums, qk)


def clean_version(v):
    v = v.strip()
    m = re.match(r"^\[([^,\]]+)(?:,\s*([^\]\)]*))?[\]\)]$", v)
    if m:  # [1.7.0] or [1.7.0,1.7.0] (androidx atomic groups); other ranges: take the lower end
        return m.group(1).strip()
    return v


def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch_poms(gavs):
    missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not missing:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in missing)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            f"<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-B", "-q", "dependency:resolve"], cwd=d, capture_output=True, text=True)
        if r.returncode:
            sys.stderr.write(r.stdout[-3000:])
            sys.exit("POM download failed")


def fetch_modules(gavs):
    """Gradle module metadata (.module) carries the androidx 'atomic group' constraints
    (e.g. every androidx.lifecycle artifact at one version) that POMs lack. Old artifacts have none."""
    todo = [x for x in gavs if not os.path.exists(module_path(*x)) and not os.path.exists(module_path(*x) + ".lastUpdated")]
    procs = []
    for g, a, v in todo:
        procs.append(subprocess.Popen(["mvn", "-B", "-q", "dependency:get",
                                       f"-Dartifact={g}:{a}:{v}:module", "-Dtransitive=false"],
                                      stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL))
        if len(procs) >= 8:
            procs.pop(0).wait()
    for p in procs:
        p.wait()


def module_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.module")


def read_constraints(g, a, v):
    import json
    p = module_path(g, a, v)
    if not os.path.exists(p):
        return []
    out = []
    for var in json.load(open(p)).get("variants", []):
        for c in var.get("dependencyConstraints", []):
            ver = c.get("version", {})
            rv = ver.get("strictly") or ver.get("requires")
            if rv:
                out.append((c["group"], c["module"], clean_version(rv)))
    return out


def read_redirect(g, a, v):
    """Kotlin-multiplatform roots (androidx.annotation 1.6+, collection 1.3+, lifecycle 2.8+, ...) hold no
    classes: their .module points the JVM/Android variants to another module (-jvm, -android). POMs lack that."""
    import json
    p = module_path(g, a, v)
    if not os.path.exists(p):
        return None
    best = None
    for var in json.load(open(p)).get("variants", []):
        at = var.get("available-at")
        plat = var.get("attributes", {}).get("org.jetbrains.kotlin.platform.type")
        if at and plat in ("androidJvm", "jvm"):
            if best is None or plat == "androidJvm":
                best = (at["group"], at["module"], at["version"], plat)
    return best


def read_pom(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(NS + "packaging") or "jar"
    deps = []
    for d in t.findall(f"{NS}dependencies/{NS}dependency"):
        scope = d.findtext(NS + "scope") or "compile"
        if scope not in ("compile", "runtime") or (d.findtext(NS + "optional") or "").strip() == "true":
            continue
        dv = d.findtext(NS + "version")
        if not dv or "${" in dv:
            continue  # Google POMs always carry literal versions
        if re.match(r"^(com\.android\.support|android\.arch\.)", d.findtext(NS + "groupId").strip()):
            continue  # pre-AndroidX support libraries: Jetifier would map them onto the androidx ones listed anyway
        deps.append((d.findtext(NS + "groupId").strip(), d.findtext(NS + "artifactId").strip(), clean_version(dv), scope))
    return pk.strip(), deps


def main():
    roots = []
    for line in open(os.path.join(HERE, "android-deps.txt")):
        line = line.split("#")[0].strip()
        if line:
            g, a, v = line.split(":")
            roots.append((g, a, v))
    selected = {}
    while True:
        req = {}
        for g, a, v in roots:
            req.setdefault((g, a), set()).add(v)
        google = [(g, a, v) for (g, a), v in selected.items() if GOOGLE.match(g)]
        others = [(g, a, v) for (g, a), v in selected.items() if not GOOGLE.match(g)]
        fetch_poms(google + others)
        fetch_modules(google + others)
        for g, a, v in google + others:  # other POMs too: their versions count (coroutines-android 1.9 -> core 1.9)
            _, deps = read_pom(g, a, v)
            for dg, da, dv, sc in deps:
                req.setdefault((dg, da), set()).add(dv)
        for g, a, v in google + others:
            r = read_redirect(g, a, v)
            if r:
                req.setdefault((r[0], r[1]), set()).add(r[2])
        for g, a, v in google + others:  # constraints raise versions of artifacts already in the graph, add none
            for cg, ca, cv in read_constraints(g, a, v):
                if (cg, ca) in req:
                    req[(cg, ca)].add(cv)
        new = {ga: max(vs, key=vkey) for ga, vs in req.items()}
        if new == selected:
            for ga, vs in sorted(req.items()):
                if len(vs) > 1:
                    print(f"conflict {ga[0]}:{ga[1]}: {', '.join(sorted(vs, key=vkey))} -> {selected[ga]}", file=sys.stderr)
            break
        selected = new
    skip = set()
    for (g, a), v in selected.items():
        if read_redirect(g, a, v):
            skip.add((g, a))  # the root holds no classes; its -jvm/-android module is listed instead
    fetch_poms([(g, a, v) for (g, a), v in selected.items()])
    lines = []
    for (g, a), v in sorted(selected.items()):
        if (g, a) in skip:
            continue
        pk, _ = read_pom(g, a, v)
        if pk == "pom":
            continue  # no artifact of its own (kotlin-stdlib-common 2.x, ...)
        typ = "<type>aar</type>" if pk == "aar" else ""
        excl = ""
        if GOOGLE.match(g) or pk == "aar":  # AAR POMs name their AAR edges without a type: list all flat
            excl = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{excl}</dependency>")
    block = "\n".join(lines)
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    new_pom = re.sub(r"(<!-- BEGIN android-deps[^>]*-->).*?(\n[ \t]*<!-- END android-deps -->)",
                     lambda m: m.group(1) + "\n" + block + m.group(2), pom, flags=re.S)
    if "--check" in sys.argv:
        print(block)
        sys.exit(0 if new_pom == pom else 1)
    open(os.path.join(ROOT, "pom.xml"), "w").write(new_pom)
    print(f"{len(lines)} dependencies written to pom.xml", file=sys.stderr)


if __name__ == "__main__":
    main()
