// Android resource/AAR preparation for a Maven build (run with: java AndroidPrep.java key=value ...).
// 1. unpacks every AAR copied by maven-dependency-plugin (main + test scope),
// 2. puts their classes.jar / libs/*.jar contents on the class path (target/classes or target/test-classes),
// 3. makes the AARs' res aapt-v1 compatible, runs Debian's aapt v1 to build resources.ap_ + R.java,
// 4. compiles the R classes into target/classes,
// 5. writes the merged manifest and com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Every helper is static and keeps no state of its own; only opt is shared, and main fills it from
 * the arguments before anything reads it.
 */
public class AndroidPrep {
  /**
   * Holds the key=value arguments keyed by the text before the first '='. A key given twice keeps
   * its last value.
   */
  static Map<String, String> opt = new HashMap<>();
  /**
   * An option that is missing or given with an empty value falls back to def, so "package=" counts
   * as unset. def may be null, as it is for package.
   */
  static String o(String k, String def) { String v = opt.get(k); return v == null || v.isEmpty() ? def : v; }
  static void log(String s) { System.out.println("[android-prep] " + s); }

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '='. For example,
    // versionName=a=b stores key versionName with value a=b.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(o("basedir", ".")).toAbsolutePath();
    Path target = base.resolve(o("target", "target"));
    Path aarMain = target.resolve("aar-files/main.txt"), aarAll = target.resolve("aar-files/all.txt");
    Path work = target.resolve("android");
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path appManifest = base.resolve(o("manifest", "src/main/AndroidManifest.xml"));
    // Directories are split on ':' or ','. Entries that are not existing directories are dropped,
    // so a missing src/main/res gives an empty list and no app resources.
    List<Path> appRes = Arrays.stream(o("res", "src/main/res").split("[:,]")).map(base::resolve).filter(Files::isDirectory).collect(Collectors.toList());
    Path assets = base.resolve(o("assets", "src/main/assets"));
    // package has no default. The R.class check, the injected manifest package, --custom-package
    // and the Robolectric config all use it.
    String appPkg = o("package", null);
    List<String> extraAppPkgs = Arrays.stream(o("extraPackages", "").split("[:,]")).filter(s -> !s.isBlank()).collect(Collectors.toList());
    String aapt = o("aapt", "aapt");
    String frameworkRes = o("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    String minSdk = o("minSdk", "21"), targetSdk = o("targetSdk", "29");

    // ---------- Kotlin Android Extensions: un-shade the compiler plugin for kotlin-maven-plugin ----------
    // kotlin-android-extensions.jar is built for kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*),
    // kotlin-maven-plugin runs kotlin-compiler (com.intellij.*): rewrite the class files' constant pools.
    if (opt.containsKey("kaeJar")) {
      Path in = base.resolve(opt.get("kaeJar")), out = base.resolve(opt.get("kaeOut"));
      // The jar is rewritten only when the output is missing or older than the input jar.
      if (!Files.exists(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) < 0) {
        unshadeJar(in, out, "org/jetbrains/kotlin/com/intellij/", "com/intellij/");
        log("un-shaded " + in.getFileName() + " -> " + out);
      }
    }

    // ---------- up-to-date check ----------
    Path stamp = work.resolve(".stamp");
    List<Path> inputs = new ArrayList<>();
    // walk returns the regular files under a directory, or the path itself when it is a file.
    // Missing inputs add nothing, so an absent main.txt does not stop the check.
    for (Path p : List.of(aarMain, aarAll, appManifest, assets, base.resolve("pom.xml"), base.resolve("src/build/AndroidPrep.java"))) inputs.addAll(walk(p));
    for (Path r : appRes) inputs.addAll(walk(r));
    // Holds the latest modification time over every input, in milliseconds; it stays 0 when no
    // input exists.
    long newest = 0; for (Path p : inputs) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
    // The build is skipped only when the stamp is at least as new as every input, both outputs
    // exist, and the stamp holds exactly this run's argument string. Changing any key=value
    // therefore forces a rebuild even when no file changed.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest
        && Files.exists(classes.resolve(appPkg.replace('.', '/') + "/R.class"))
        && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))
        && Files.readString(stamp).equals(String.join(" ", args))) {
      log("up to date"); return;
    }
    // Clears earlier unpacked AARs, R sources and the stamp, so nothing stale reaches aapt. Files
    // already extracted into classes and test-classes are not removed.
    deleteTree(work);
    Files.createDirectories(work);

    // ---------- unpack AARs ----------
    List<Path> mainAars = readPathList(aarMain), testAars = readPathList(aarAll);
    // all.txt also lists the main-scope AARs; removing them leaves only the test-only ones, so
    // each AAR is unpacked once.
    testAars.removeAll(mainAars);
    Map<Path, String> aarPackage = new LinkedHashMap<>();
    List<Path> libResDirs = new ArrayList<>();
    // Sorted and free of duplicates, seeded with the extraPackages option, so the --extra-packages
    // list comes out in a stable order.
    Set<String> rPackages = new TreeSet<>(extraAppPkgs);
    int seq = 0;
    for (boolean isTest : new boolean[]{false, true}) {
      for (Path aar : isTest ? testAars : mainAars) {
        // The running counter keeps directory names unique and in processing order, even when two
        // AARs have the same file name. For example, the third AAR, foo-1.0.aar, is unpacked to
        // 002-foo-1.0.
        String name = String.format("%03d-", seq++) + aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = work.resolve("aars").resolve(name);
        unzip(aar, dir);
        Path out = isTest ? testClasses : classes;
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs")).stream().filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()));
        String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
        boolean usesR = false;
        // With booleans, |= evaluates its right side every time, so every jar is extracted even
        // after one has already been found to use R.
        for (Path j : jars) usesR |= unzipClasses(j, out, pkg == null ? null : pkg.replace('.', '/') + "/R");
        // Test-only AARs add classes to test-classes, but neither their res nor their package
        // reaches aapt.
        if (isTest) continue;   // resources of test-only AARs are not linked
        Path res = dir.resolve("res");
        // Empty res directories are skipped. The order of libResDirs follows the AAR order, which
        // later decides which library wins a clashing resource.
        if (Files.isDirectory(res) && !list(res).isEmpty()) { fixResources(res); libResDirs.add(res); }
        // An R class is generated for a library package only when its classes refer to an inner
        // class of that package's R. An AAR without a manifest package contributes none.
        if (pkg != null && usesR) rPackages.add(pkg);
        aarPackage.put(aar, pkg);
      }
    }
    // aapt already writes the app's own R through --custom-package, so the app package is removed
    // from the extra list.
    rPackages.remove(appPkg);
    log("unpacked " + mainAars.size() + " main AARs, " + testAars.size() + " test AARs; R classes for " + rPackages.size() + " extra packages");

    // ---------- app res (staged copy so the same aapt-v1 fixes apply) ----------
    List<Path> stagedAppRes = new ArrayList<>();
    int n = 0;
    // Each res directory is copied to work/app-res-N before fixResources rewrites it, so the
    // source tree is never edited.
    for (Path r : appRes) { Path s = work.resolve("app-res-" + (n++)); copyTree(r, s); fixResources(s); stagedAppRes.add(s); }

    // ---------- merged manifest (app manifest + uses-sdk + package) ----------
    String man = Files.readString(appManifest);
    // The (?s) flag lets the check span lines. A package attribute is added only when the manifest
    // start tag has none.
    if (!man.matches("(?s).*<manifest[^>]*\\spackage=.*")) man = man.replaceFirst("<manifest", "<manifest package=\"" + appPkg + "\"");
    // $1 is the whole manifest start tag, so the uses-sdk element is inserted directly after it
    // using the minSdk and targetSdk options.
    if (!man.contains("<uses-sdk")) man = man.replaceFirst("(<manifest[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\"" + minSdk + "\" android:targetSdkVersion=\"" + targetSdk + "\" />");
    // Each replaceFirst puts its attribute directly after "<manifest". When both are added,
    // versionName therefore ends up before versionCode.
    if (!man.contains("android:versionCode")) man = man.replaceFirst("<manifest", "<manifest android:versionCode=\"" + o("versionCode", "1") + "\"");
    if (!man.contains("android:versionName")) man = man.replaceFirst("<manifest", "<manifest android:versionName=\"" + o("versionName", "1.0") + "\"");
    Path mergedManifest = work.resolve("AndroidManifest.xml");
    Files.writeString(mergedManifest, man);

    // ---------- aapt ----------
    Path rSrc = work.resolve("r-src"), apk = work.resolve("resources.ap_");
    Files.createDirectories(rSrc);
    // -m puts R.java under package directories in r-src. --auto-add-overlay lets later -S
    // directories add resources the first one lacks. -I supplies the framework resources that
    // android: references resolve against.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", mergedManifest.toString(), "-I", frameworkRes, "-J", rSrc.toString(), "-F", apk.toString(),
        "--custom-package", appPkg));
    for (Path s : stagedAppRes) { cmd.add("-S"); cmd.add(s.toString()); }   // first -S wins
    // Libraries come after the app directories, so app values override library values; among
    // libraries, the one unpacked earlier takes precedence.
    for (Path s : libResDirs) { cmd.add("-S"); cmd.add(s.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // Each extra package gets its own R.java carrying the same resource ids as the app's R.
    if (!rPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPackages)); }
    // Writes the command with shell line continuations so a failed run can be repeated by hand.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so aapt cannot stall on a full pipe. Its stderr arrives
    // in the same stream because of redirectErrorStream.
    String outp = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (rc != 0) { System.out.println(outp); throw new RuntimeException("aapt failed with exit code " + rc + " (command in " + work.resolve("aapt-command.txt") + ")"); }

    // ---------- compile R classes into target/classes ----------
    List<File> rFiles = walk(rSrc).stream().filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
    JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
    Files.createDirectories(classes);
    try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      // --release 8 produces class files that Java 8 runtimes can load, and -Xlint:-options
      // silences the warning that release option brings. -g:none leaves out debug information.
      boolean ok = jc.getTask(null, fm, null, List.of("-nowarn", "-g:none", "--release", "8", "-d", classes.toString(), "-Xlint:-options"),
          null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
      if (!ok) throw new RuntimeException("compiling R.java failed");
    }
    log("aapt ok: " + rFiles.size() + " R classes compiled, " + apk);

    // ---------- Robolectric test config ----------
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // The config always needs an assets path, so an empty directory under work is created when the
    // app has none.
    Path mergedAssets = Files.isDirectory(assets) ? assets : Files.createDirectories(work.resolve("assets"));
    Files.writeString(cfg,
        "android_merged_manifest=" + mergedManifest + "\n" +
        "android_resource_apk=" + apk + "\n" +
        "android_merged_assets=" + mergedAssets + "\n" +
        "android_custom_package=" + appPkg + "\n");
    // The stamp is written last. Because the stamp was deleted along with work, a failure at any
    // earlier step leaves no stamp and the next run rebuilds.
    Files.writeString(stamp, String.join(" ", args));
  }

  /** A small subset of Jetifier's map (support library -> AndroidX), applied to AAR classes, longest first. */
  static final String[][] JETIFY = jetifyMap(new String[][]{
      {"android/support/annotation/", "androidx/annotation/"},
      {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
      {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
      {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
      {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
      {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
      {"android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment"},
      {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
      {"android/support/v4/content/FileProvider", "androidx/core/content/FileProvider"},
      {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
      {"android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity"},
      {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  });
  /**
   * Each pair is added in slash form and in dot form, so both internal class names and dotted
   * class-name strings are rewritten. remapClass applies the pairs in this list order.
   */
  static String[][] jetifyMap(String[][] m) {
    List<String[]> l = new ArrayList<>();
    // The replacement works on substrings, so nested names follow their outer class. For example,
    // android/support/v4/app/Fragment$SavedState becomes
    // androidx/fragment/app/Fragment$SavedState.
    for (String[] p : m) { l.add(p); l.add(new String[]{p[0].replace('/', '.'), p[1].replace('/', '.')}); }
    return l.toArray(new String[0][]);
  }
  /**
   * A cheap byte search for this prefix decides whether a class goes through remapClass at all.
   */
  static final byte[] SUPPORT = "android/support/".getBytes(StandardCharsets.UTF_8);

  // aapt v1 cannot read a few constructs that aapt2 accepts:
  static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
  /**
   * Two patterns cover the two orders in which format and name can appear on an android: attr.
   */
  static final Pattern ANDROID_ATTR_FMT1 = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
  static final Pattern ANDROID_ATTR_FMT2 = Pattern.compile("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"");
  /**
   * Edits files in place. It is called on the staged app copies and on unpacked AAR res, never on
   * the project's own res.
   */
  static void fixResources(Path res) throws IOException {
    for (Path f : walk(res)) {
      // The check uses the parent directory's name, so qualified folders such as values-v21 are
      // treated as values too.
      String dirName = f.getParent().getFileName().toString();
      if (!f.toString().endsWith(".xml")) continue;
      String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
      if (dirName.startsWith("values")) {
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");        // <id name=x/> -> <item type="id">
        t = ANDROID_ATTR_FMT1.matcher(t).replaceAll("<attr name=\"$1\"");          // no format= on android: attrs
        t = ANDROID_ATTR_FMT2.matcher(t).replaceAll("<attr name=\"$1\"");
      } else {
        // Applies to every non-values XML file, such as layouts, menus and drawables, so an id is
        // defined wherever it is first referenced.
        t = t.replace("=\"@id/", "=\"@+id/");                                       // forward @id refs in layouts
      }
      // A file is rewritten only when something changed, so untouched files keep their timestamps.
      if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
    }
  }

  /**
   * Rewrites both entry names and class constant pools. The bytes of entries that are not class
   * files are copied unchanged; only their names are renamed.
   */
  static void unshadeJar(Path in, Path out, String from, String to) throws IOException {
    Files.createDirectories(out.getParent());
    String fromDot = from.replace('/', '.'), toDot = to.replace('/', '.');
    try (ZipInputStream zi = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e; (e = zi.getNextEntry()) != null; ) {
        byte[] b = zi.readAllBytes();
        if (e.getName().endsWith(".class")) b = remapClass(b, new String[][]{{from, to}, {fromDot, toDot}});
        zo.putNextEntry(new ZipEntry(e.getName().replace(from, to)));
        zo.write(b);
        zo.closeEntry();
      }
    }
  }
  /** Rewrites CONSTANT_Utf8 entries of a class file (class names, descriptors, signatures, strings). */
  static byte[] remapClass(byte[] b, String[][] map) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bo);
    // Copies the magic number and the minor and major versions unchanged.
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    // Constant pool entries are numbered 1 to n-1, which is why the loop starts at 1.
    int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        // readUTF and writeUTF use the same 2-byte-length modified UTF-8 as CONSTANT_Utf8, so a
        // string may change length. The pairs are applied in turn, so a later pair also sees the
        // output of earlier ones.
        case 1: { String u = in.readUTF(); for (String[] m : map) u = u.replace(m[0], m[1]); out.writeUTF(u); break; }
        // These tags (Integer, Float, the member refs, NameAndType, Dynamic, InvokeDynamic) all
        // carry exactly four bytes.
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // A Long or Double takes two pool slots, so the index skips the unusable slot after it.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        // Class, String, MethodType, Module and Package each hold one 2-byte index.
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        // A MethodHandle holds a 1-byte reference kind followed by a 2-byte index.
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // The size of an unknown entry cannot be known, so parsing stops here.
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    // Everything after the pool refers to entries by index, not byte offset, so the changed string
    // lengths do not shift it.
    in.transferTo(out);
    return bo.toByteArray();
  }

  static List<Path> readPathList(Path f) throws IOException {
    List<Path> l = new ArrayList<>();
    if (!Files.exists(f)) return l;
    // The list file is split on the platform path separator, and blank pieces are ignored. A
    // missing file gives an empty list.
    for (String p : Files.readString(f).trim().split(File.pathSeparator)) if (!p.isBlank()) l.add(Paths.get(p.trim()));
    return l;
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    // DOTALL allows the manifest start tag to span lines. The first package attribute found is
    // returned, or null when there is none.
    Matcher x = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }
  static List<Path> list(Path d) throws IOException {
    if (!Files.isDirectory(d)) return new ArrayList<>();
    // Lists direct children only, sorted by path. A path that is not a directory gives an empty
    // list.
    try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
  }
  static List<Path> walk(Path d) throws IOException {
    if (!Files.exists(d)) return new ArrayList<>();
    // Only regular files are returned, sorted, so callers that derive names or order from the
    // result get the same result on every run.
    try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
  }
  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    // Reverse order visits children before their parents, so each directory is empty by the time
    // it is deleted.
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
  static void copyTree(Path from, Path to) throws IOException {
    // Copies only regular files, so empty directories are not reproduced at the target.
    for (Path f : walk(from)) { Path t = to.resolve(from.relativize(f).toString()); Files.createDirectories(t.getParent()); Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); }
  }
  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        // Entries whose normalized path would fall outside dest, such as ../x, are skipped.
        if (!t.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        // Copying from the zip stream reads only the current entry.
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  /** Extracts .class and resource entries of a jar into out; returns true if a class refers to rPrefix (own R class). */
  static boolean unzipClasses(Path jar, Path out, String rPrefix) throws IOException {
    boolean usesR = false;
    // The needle is the package's R path plus '$', so only references to inner classes such as
    // R$string count.
    byte[] needle = rPrefix == null ? null : (rPrefix + "$").getBytes(StandardCharsets.UTF_8);
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String nm = e.getName();
        // && binds tighter than ||, so directories are always skipped, while from META-INF only
        // signature files and MANIFEST.MF are dropped.
        if (e.isDirectory() || nm.startsWith("META-INF/") && (nm.endsWith(".SF") || nm.endsWith(".RSA") || nm.endsWith("MANIFEST.MF"))) continue;
        Path t = out.resolve(nm).normalize();
        if (!t.startsWith(out)) continue;
        byte[] b = in.readAllBytes();
        // The search runs on the bytes before jetifying, and stops once one class has matched.
        if (needle != null && !usesR && nm.endsWith(".class") && indexOf(b, needle) >= 0) usesR = true;
        if (nm.endsWith(".class") && indexOf(b, SUPPORT) >= 0) b = remapClass(b, JETIFY);   // mini-Jetifier
        Files.createDirectories(t.getParent());
        // The write overwrites, so a class already written by an earlier jar or AAR is replaced by
        // a later one with the same name.
        Files.write(t, b);
      }
    }
    return usesR;
  }
  static int indexOf(byte[] h, byte[] n) {
    // A plain nested scan that returns the first match position or -1; a needle longer than the
    // haystack gives -1 at once.
    outer: for (int i = 0; i <= h.length - n.length; i++) { for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer; return i; }
    return -1;
  }
}
