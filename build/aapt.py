#!/usr/bin/env python3
"""Build step: unpacks the pull-to-refresh apklib and the androidx.test aars, compiles res/ with
Debian's aapt under the ids of the committed R.java, and writes Robolectric's test_config.

Usage: aapt.py <project dir> <maven local repository>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.solnelix.runningmall"
EXTRA_PACKAGES = ["com.cynora.framework", "com.handmark.pulltorefresh.library"]
APKLIB = "com/github/chrisbanes/pulltorefresh/library/2.1.1/library-2.1.1.apklib"
AARS = ["androidx/test/monitor/1.8.0/monitor-1.8.0.aar",
        "androidx/test/espresso/espresso-idling-resource/3.7.0/espresso-idling-resource-3.7.0.aar"]


def r_values(path):
    """(type, name) -> int for every plain int constant of an R.java."""
    values, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def aapt(manifest, res_dirs, java_dir, extra=()):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK_RES, "-J", java_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd + list(extra), check=True)


def main():
    base, repo = os.path.abspath(sys.argv[1]), sys.argv[2]
    target = os.path.join(base, "target")
    ptr = os.path.join(target, "ptr")
    shutil.rmtree(ptr, ignore_errors=True)
    zipfile.ZipFile(os.path.join(repo, APKLIB)).extractall(ptr)
    aar_dir = os.path.join(target, "aar")
    os.makedirs(aar_dir, exist_ok=True)
    for aar in AARS:
        with zipfile.ZipFile(os.path.join(repo, aar)) as z, \
                open(os.path.join(aar_dir, os.path.basename(aar)[:-4] + ".jar"), "wb") as out:
            out.write(z.read("classes.jar"))

    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    res_dirs = [d for d in (os.path.join(base, "src/main/res"), os.path.join(ptr, "res"))
                if os.path.isdir(d)]
    work = os.path.join(target, "aapt")
    shutil.rmtree(work, ignore_errors=True)
    first = os.path.join(work, "first")
    os.makedirs(first)
    aapt(manifest, res_dirs, first)
    defined = r_values(os.path.join(first, APP_PACKAGE.replace(".", "/"), "R.java"))
    committed = r_values(os.path.join(base, "src/main/java", APP_PACKAGE.replace(".", "/"), "R.java"))

    values = os.path.join(work, "public", "values")
    os.makedirs(values)
    with open(os.path.join(values, "public.xml"), "w") as pub, \
            open(os.path.join(values, "ids.xml"), "w") as ids:
        pub.write("<resources>\n")
        ids.write("<resources>\n")
        for (kind, name) in sorted(defined):
            if (kind, name) in committed:
                pub.write('<public type="%s" name="%s" id="0x%08x"/>\n'
                          % (kind, name, committed[(kind, name)]))
                if kind == "id":
                    ids.write('<item type="id" name="%s"/>\n' % name)
        pub.write("</resources>\n")
        ids.write("</resources>\n")

    final = os.path.join(work, "final")
    os.makedirs(final)
    apk = os.path.join(target, "resources.ap_")
    aapt(manifest, [os.path.join(work, "public")] + res_dirs, final,
         ["--extra-packages", ":".join(EXTRA_PACKAGES), "-F", apk])
    made = r_values(os.path.join(final, APP_PACKAGE.replace(".", "/"), "R.java"))
    wrong = [k for k in made if k in committed and made[k] != committed[k]]
    if wrong:
        sys.exit("aapt gave other ids than R.java for: %s" % wrong)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    for pkg in EXTRA_PACKAGES:
        rel = os.path.join(pkg.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(os.path.join(gen, rel)))
        shutil.copy(os.path.join(final, rel), os.path.join(gen, rel))

    conf = os.path.join(target, "rconf", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n" % (apk, manifest))


if __name__ == "__main__":
    main()
