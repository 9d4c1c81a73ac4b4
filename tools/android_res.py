#!/usr/bin/env python3
"""Run by Maven in generate-sources (see pom.xml): puts each AAR's classes on the class paths, and has
Debian's aapt make R (the app's and the libraries') and the resource APK that Robolectric loads.

Usage: android_res.py <project dir> <build dir>; the build dir holds aars.txt, the AARs' class path."""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
classes, work = os.path.join(target, 'classes'), os.path.join(target, 'aar')
gen = os.path.join(target, 'generated-sources', 'r')
for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in open(os.path.join(target, 'aars.txt')).read().strip().split(os.pathsep):
    out = os.path.join(work, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
    for jar in filter(os.path.isfile, jars):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        # aapt2's <id name="x"/> is <item name="x" type="id"/> to aapt1; API 29 has no android:lStar.
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    p = os.path.join(root, f)
                    text = open(p, encoding='utf-8').read()
                    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
                    new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
                    if new != text:
                        open(p, 'w', encoding='utf-8').write(new)
        res_dirs += ['-S', res]
    rtxt = os.path.join(out, 'R.txt')
    if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
               + res_dirs + ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
                             '-F', os.path.join(target, 'resources.apk'),
                             '--custom-package', 'com.example.myapplication',
                             '--extra-packages', ':'.join(sorted(set(packages)))], check=True)

# androidx.core reads R.styleable.ColorStateListItem_android_lStar: put lStar back in sorted order.
LSTAR = 0x01010647
for root, _, files in os.walk(gen):
    for f in files:
        p = os.path.join(root, f)
        text = open(p, encoding='utf-8').read()
        m = re.search(r'(int\[\] ColorStateListItem = \{)([^}]*)\}', text)
        if not m:
            continue
        ids = sorted([int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))] + [LSTAR])
        k = ids.index(LSTAR)
        text = text[:m.start(2)] + ', '.join('0x%08x' % i for i in ids) + text[m.end(2):]
        text = re.sub(r'(int ColorStateListItem_\w+=)(\d+);',
                      lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= k)) + ';', text)
        text = text.replace('int ColorStateListItem_android_alpha=',
                            'int ColorStateListItem_android_lStar=%d;\n        public static final int ColorStateListItem_android_alpha=' % k, 1)
        open(p, 'w', encoding='utf-8').write(text)

tools = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(tools, exist_ok=True)
with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.myapplication\n'
            % (os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(target, 'resources.apk')))
