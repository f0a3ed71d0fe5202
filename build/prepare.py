#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, phase generate-sources).

1. target/src: the sources that are built, src/main/java less the files on build/left-out.txt
   (argument "true" builds every file, to see all errors at once).
2. The classes of every AAR that maven-dependency-plugin copied to target/aar go into target/classes.
3. Resources: the AARs' res folders, rewritten where Debian's aapt (v1) rejects them, are merged with
   src/main/res; aapt writes the app's R (also for the other R packages the code imports), the
   resource apk Robolectric loads and R.txt; each library package gets an R with the final ids.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
APP_PACKAGE = "de.obberix.myphotos"
# R packages that the code imports besides the app's own; they get the app's R.
EXTRA_R_PACKAGES = ["app", "app.res", "core", "common", "res", "resources", "base"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ALL = len(sys.argv) > 1 and sys.argv[1] == "true"


def sources():
    src_root = os.path.join(ROOT, "src", "main", "java")
    out = os.path.join(TARGET, "src")
    left_out = set()
    if not ALL:
        with open(os.path.join(ROOT, "build", "left-out.txt")) as f:
            left_out = {l.strip() for l in f if l.strip() and not l.startswith("#")}
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for d, _, files in os.walk(src_root):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, ROOT)
            if rel in left_out or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, os.path.relpath(path, src_root))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
            count += 1
    print(f"prepare: {count} source files, {len(left_out)} left out")


def aars():
    """Unpacks each AAR once; its jars go into target/classes."""
    folder = os.path.join(TARGET, "aar")
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    unpacked = []
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(TARGET, "aar-x", name[:-4])
        stamp = os.path.join(dest, ".classes-done")
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(classes, ".aar-" + name)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(folder, name)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.startswith("META-INF/") and entry.endswith((".SF", ".RSA", ".DSA", "MANIFEST.MF")):
                                continue
                            if entry.endswith("/") or entry == "module-info.class":
                                continue
                            z.extract(entry, classes)
            open(stamp, "w").close()
            open(os.path.join(classes, ".aar-" + name), "w").close()
        unpacked.append(dest)
    return unpacked


V30 = re.compile(r"-v(3\d|[4-9]\d)$")


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    return text, macros


def attrs(text, declared, lib):
    """An attr that an earlier library (or android) declares: a top-level repeat goes, a repeat
    inside a declare-styleable loses its format."""
    def first(name):
        return not name.startswith("android:") and declared.setdefault(name, lib) == lib

    def nested(m):
        def tag(t):
            name = re.search(r'name="([^"]+)"', t.group(0))
            if name and "format=" in t.group(0) and not first(name.group(1)):
                return re.sub(r'\s+format="[^"]*"', "", t.group(0))
            return t.group(0)
        return re.sub(r"<attr\b[^>]*>", tag, m.group(0))

    def top(m):
        return m.group(0) if first(m.group(1)) else ""
    parts = re.split(r"(<declare-styleable\b.*?</declare-styleable>)", text, flags=re.S)
    for i, part in enumerate(parts):
        if i % 2:
            parts[i] = nested(re.match(r".*", part, re.S))
        else:
            parts[i] = re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', top, part, flags=re.S)
    return "".join(parts)


def rewrite_res(src, dest, macros, declared):
    lib = os.path.basename(dest)
    for d, _, files in os.walk(src):
        rel_dir = os.path.relpath(d, src)
        top = rel_dir.split(os.sep)[0]
        if V30.search(top):
            continue
        for name in files:
            path = os.path.join(d, name)
            out = os.path.join(dest, rel_dir, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if top.startswith("values"):
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">([^<]*)</id>', r'<item type="id" name="\1">\2</item>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', text)
                text = attrs(text, declared, lib)
            elif top.startswith(("layout", "menu", "xml")):
                text = text.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def read_package(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def newest_mtime(paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for d, _, files in os.walk(p):
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(d, f)))
    return t


def resources(unpacked):
    gen = os.path.join(TARGET, "generated-sources", "r")
    apk = os.path.join(TARGET, "resources.ap_")
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(ROOT, "src", "main", "res")
    assets = os.path.join(ROOT, "src", "main", "assets")  # files the app opens with AssetManager
    inputs = [manifest, app_res, assets, os.path.join(TARGET, "aar"), __file__]
    if os.path.exists(apk) and os.path.isdir(gen) and os.path.getmtime(apk) >= newest_mtime(inputs):
        print("prepare: resources up to date")
        return
    lib_res_root = os.path.join(TARGET, "res-lib")
    shutil.rmtree(lib_res_root, ignore_errors=True)
    libs = []
    macros = {}
    declared = {}
    for dest in unpacked:
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            for d, _, files in os.walk(res):
                for name in files:
                    if name.endswith(".xml") and os.path.basename(d).startswith("values"):
                        macros.update(rewrite_values(open(os.path.join(d, name), encoding="utf-8").read())[1])
    for dest in reversed(unpacked):  # aapt reads the last -S folder first
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(lib_res_root, os.path.basename(dest))
            rewrite_res(res, out, macros, declared)
            libs.insert(0, out)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", TARGET, "-F", apk,
           "--extra-packages", ":".join(EXTRA_R_PACKAGES)]
    navigation = []
    if os.path.isdir(app_res):
        # This aapt knows no "navigation" type: the graphs go in as xml, and R.navigation names them.
        res_copy = os.path.join(TARGET, "res-app")
        shutil.rmtree(res_copy, ignore_errors=True)
        shutil.copytree(app_res, res_copy)
        nav = os.path.join(res_copy, "navigation")
        if os.path.isdir(nav):
            os.makedirs(os.path.join(res_copy, "xml"), exist_ok=True)
            for name in os.listdir(nav):
                shutil.move(os.path.join(nav, name), os.path.join(res_copy, "xml", name))
                navigation.append(os.path.splitext(name)[0])
            os.rmdir(nav)
        for d, _, files in os.walk(res_copy):
            for name in files:
                if name.endswith(".xml"):
                    path = os.path.join(d, name)
                    text = open(path, encoding="utf-8").read().replace("@navigation/", "@xml/")
                    if os.path.basename(d).startswith(("layout", "menu", "xml")):
                        text = text.replace('"@id/', '"@+id/')
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(text)
        cmd += ["-S", res_copy]
    for lib in libs:
        cmd += ["-S", lib]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    for package in [APP_PACKAGE] + EXTRA_R_PACKAGES:  # aapt's comments make each R 3 MB
        path = os.path.join(gen, *package.split("."), "R.java")
        text = re.sub(r"/\*.*?\*/", "", open(path).read(), flags=re.S)
        if navigation:
            fields = "".join(f"    public static final int {n}=R.xml.{n};\n" for n in navigation)
            text = text.replace("public final class R {", "public final class R {\n  public static final class navigation {\n" + fields + "  }", 1)
        with open(path, "w") as f:
            f.write(re.sub(r"\n\s*\n", "\n", text))
    library_r(unpacked, gen)
    print(f"prepare: resources merged from {len(libs)} libraries")


def library_r(unpacked, gen):
    final = {}
    arrays = {}
    for line in open(os.path.join(TARGET, "R.txt")):
        parts = line.split(" ", 3)
        if parts[0] == "int[]":
            arrays[parts[2]] = parts[3].strip()
        else:
            final[(parts[1], parts[2])] = parts[3].strip()
    packages = {}
    for dest in unpacked:
        rtxt = os.path.join(dest, "R.txt")
        manifest = os.path.join(dest, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        package = read_package(manifest)
        if not package or package == APP_PACKAGE or package in EXTRA_R_PACKAGES:
            continue
        entries = packages.setdefault(package, {})
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) < 4:
                continue
            kind, rtype, name = parts[0], parts[1], parts[2]
            if kind == "int[]":
                if name in arrays:
                    entries[(rtype, name)] = ("int[]", "{ " + arrays[name].strip("{} ") + " }")
            else:
                value = final.get((rtype, name))
                if value is None and "_android_lStar" in name:
                    value = final.get((rtype, name.replace("_android_lStar", "_lStar")))
                if value is not None:
                    entries[(rtype, name)] = ("int", value)
    for package, entries in packages.items():
        types = {}
        for (rtype, name), (kind, value) in sorted(entries.items()):
            types.setdefault(rtype, []).append(f"    public static final {kind} {name} = {value};")
        body = "".join(f"  public static final class {t} {{\n" + "\n".join(lines) + "\n  }\n" for t, lines in types.items())
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


if __name__ == "__main__":
    sources()
    resources(aars())
