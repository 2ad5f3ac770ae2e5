/*
 * Prepares Android resources and R classes for a build without the usual Android tooling. main
 * reads key=value arguments into opt, skips all work when the stamp still matches, then explodes
 * AARs, rewrites copies of the resource trees, runs aapt and turns its R.txt into R.java sources.
 * The static fields are shared state filled in a fixed order: loadFramework must fill known, and
 * collectMacros must fill macros from every tree, before filterTree runs, because the rewriting
 * methods read both. Every removal, placeholder or duplicate is appended to report, which ends up
 * in filtered.txt and a one-line summary. SymbolTable holds a parsed R.txt and writes one R class
 * per package.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android step of the Maven build (no Gradle, no Android SDK). The pom runs it in
 * generate-sources as {@code java build/AndroidPrep.java key=value ...} (JDK single-file launch).
 *
 * <ol>
 *   <li>explodes every AAR that Maven resolved: classes.jar and libs/*.jar into target/classes
 *       (test-only AARs into target/test-classes), res/, assets/, R.txt, manifest into out/aar/NAME;
 *   <li>copies the app's and the AARs' res folders into out/res/NN-NAME, rewritten for the old aapt 1
 *       of Debian (Android 10) and the API-29 framework-res.apk it links against (see NOTES.md);
 *   <li>runs aapt: out/resources.ap_ (resources.arsc + binary manifest) and out/R.txt, from which it writes
 *       R.java for the app package (every symbol) and for each AAR package (the symbols of its own R.txt);
 *   <li>writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
 * </ol>
 */
public class AndroidPrep {
  /**
   * Namespace of android: attributes; rewriteXml matches attributes against it, which works only
   * because parse builds namespace-aware documents.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final Pattern REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  /**
   * Takes the API level from a qualifier that ends the folder name or is followed by another dash,
   * so "values-v31" and "values-v31-night" both yield 31, while "values-v31x" does not match.
   */
  static final Pattern API = Pattern.compile("-v(\\d+)(?=-|$)");

  /**
   * Command-line options in argument order; a key given twice keeps the last value.
   */
  static Map<String, String> opt = new LinkedHashMap<>();
  static Set<String> known = new HashSet<>(); // public framework resources "type/name"
  /**
   * Macro name to its text, filled from every resource tree by collectMacros; a name defined in
   * two trees keeps the value from the later tree.
   */
  static Map<String, String> macros = new HashMap<>();
  /**
   * Messages about everything filtered, kept or duplicated; written to filtered.txt and counted by
   * kind at the end of main.
   */
  static List<String> report = new ArrayList<>();
  /**
   * Highest API level whose -vNN folders are kept; also quoted in report messages.
   */
  static int maxApi;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // Each argument must contain '='; the key is the text before the first one, so a value may
      // itself contain '=', and "extraR=a.b" gives key "extraR".
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    // aapt is checked by running it with "version" and requiring exit code 0; the framework only
    // has to be an existing regular file.
    for (String need : List.of("framework", "aapt")) {
      String v = opt.get(need);
      boolean ok = need.equals("aapt") ? canRun(v) : Files.isRegularFile(Path.of(v));
      if (!ok) throw new IllegalStateException(v + " missing: install Debian's packages aapt and android-framework-res");
    }
    Path out = Path.of(opt.get("out"));
    Path gen = Path.of(opt.get("gen"));
    Path classes = Path.of(opt.get("classes"));
    Path testClasses = Path.of(opt.get("testClasses"));
    Path manifest = Path.of(opt.get("manifest"));
    Path appRes = Path.of(opt.get("res"));
    Path appAssets = Path.of(opt.get("assets"));
    Path framework = Path.of(opt.get("framework"));
    // The framework API level assumed for filtering, 29 unless maxApi is passed.
    maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
    if (opt.containsKey("clean")) deleteTree(Path.of(opt.get("clean"))); // stale copies of deleted sources
    List<Path> mainAars = readList(opt.get("aarsMain"));
    List<Path> testAars = new ArrayList<>(readList(opt.get("aarsTest")));
    // An AAR on both lists is handled as a main AAR only, so its classes go to the main class
    // folder and its resources take part in packaging.
    testAars.removeAll(mainAars);

    // The key changes when the AAR lists or arguments change, or when any path under the script,
    // manifest, res or assets gets a newer time or the count of paths changes; the count catches
    // deletions, since removing one of 120 files leaves the newest time as it was but turns the
    // count 120 into 119.
    String stampKey = mainAars + "|" + testAars + "|" + String.join(" ", args) + "|"
        + newest(Path.of(opt.get("self")), manifest, appRes, appAssets);
    Path stamp = out.resolve("stamp.txt");
    // Skips the run only when the key matches and the outputs later steps depend on still exist,
    // so removing the androidx classes or the generated sources forces a rebuild despite an
    // unchanged stamp.
    if (Files.exists(stamp) && Files.readString(stamp).equals(stampKey)
        && Files.exists(classes.resolve("androidx")) && Files.exists(gen)
        && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))) {
      System.out.println("[android-prep] up to date");
      return;
    }
    // Outputs are rebuilt from scratch, so nothing from an earlier run survives, the stamp
    // included; if this run fails, no stamp exists and the next run starts over.
    deleteTree(out);
    deleteTree(gen);
    Files.createDirectories(out);

    // 1. AARs: classes into the class folders, the rest into out/aar/NAME
    List<Path> exploded = new ArrayList<>();
    Map<String, String> owner = new HashMap<>();
    // One-element array used as a counter that explode and copyJar can increment.
    int[] dups = {0};
    // Main AARs go first, so when a test AAR carries an entry a main AAR already supplied, the
    // main copy is kept; test AARs are not added to exploded, so their resources, assets and R.txt
    // take no part in the later steps.
    for (Path aar : mainAars) exploded.add(explode(aar, out.resolve("aar"), classes, owner, dups));
    for (Path aar : testAars) explode(aar, out.resolve("aar-test"), testClasses, owner, dups);
    if (dups[0] > 0) report.add("duplicate class-path entries across AARs (first one kept): " + dups[0]);

    // 2. resources, rewritten for aapt 1 and the framework it links against (API 29 unless told otherwise)
    loadFramework(framework);
    List<Path[]> resDirs = new ArrayList<>(); // {source, filtered copy}
    resDirs.add(new Path[] {appRes, out.resolve("res/000-app")});
    // The app's copy is numbered 000 and the AARs 001, 002 and so on in exploded order, so the -S
    // arguments keep that order; AARs without any file under res are left out.
    int n = 1;
    for (Path d : exploded) {
      Path r = d.resolve("res");
      if (Files.isDirectory(r) && hasFiles(r)) {
        resDirs.add(new Path[] {r, out.resolve(String.format("res/%03d-%s", n++, d.getFileName()))});
      }
    }
    // Macros are gathered from all trees before any tree is rewritten, so a macro declared in one
    // AAR can be inlined in another tree's files.
    for (Path[] rd : resDirs) if (Files.isDirectory(rd[0])) collectMacros(rd[0]);
    // Only existing source trees are copied; the app may have no res folder at all.
    for (Path[] rd : resDirs) if (Files.isDirectory(rd[0])) filterTree(rd[0], rd[1]);
    // aapt 1 wants an id declared before a plain @id/x reference; aapt 2 does not: declare every @+id up front
    Path ids = out.resolve("res/999-ids/values/ids.xml");
    Files.createDirectories(ids.getParent());
    // Sorted and deduplicated, so each id is declared once and the file has a stable order.
    Set<String> idNames = new TreeSet<>();
    Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    try (Stream<Path> s = Files.walk(out.resolve("res"))) {
      // Scans the filtered copies, not the sources, so ids that appear only in dropped folders or
      // removed attributes are not declared.
      for (Path f : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
        Matcher m = plusId.matcher(Files.readString(f));
        while (m.find()) idNames.add(m.group(1));
      }
    }
    // No escaping is needed because the pattern only accepts letters, digits, '_' and '.' in
    // names.
    Files.write(ids, Stream.concat(Stream.of("<resources>"),
        Stream.concat(idNames.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>"), Stream.of("</resources>"))).toList());
    // Source and copy are the same generated folder, out/res/999-ids, so the -S loop picks it up
    // last.
    resDirs.add(new Path[] {ids.getParent().getParent(), ids.getParent().getParent()});

    // assets: the app's and the AARs', merged into one folder
    Path assets = out.resolve("assets");
    Files.createDirectories(assets);
    // App assets are copied first and each AAR's over them, so for the same relative path the file
    // of the last AAR in exploded wins.
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
    for (Path d : exploded) if (Files.isDirectory(d.resolve("assets"))) copyTree(d.resolve("assets"), assets);

    // 3. manifest + aapt
    String pkg = opt.get("package");
    Path mergedManifest = out.resolve("AndroidManifest.xml");
    writeManifest(manifest, mergedManifest, pkg);
    Files.createDirectories(gen);
    Files.createDirectories(out.resolve("aapt-r"));
    // --output-text-symbols writes R.txt into out, which SymbolTable reads below; the resource
    // folders are appended after this as -S arguments in resDirs order.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f",
        "--auto-add-overlay", "--no-crunch", "-M", mergedManifest.toString(), "-I", framework.toString(),
        "-F", out.resolve("resources.ap_").toString(), "-J", out.resolve("aapt-r").toString(), // R.txt needs -J
        "--output-text-symbols", out.toString(), "-A", assets.toString()));
    // Only copies that were actually created are passed; a tree whose files were all dropped never
    // got a folder.
    for (Path[] rd : resDirs) if (Files.isDirectory(rd[1])) { cmd.add("-S"); cmd.add(rd[1].toString()); }
    // Records the exact command line next to aapt.log.
    Files.write(out.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    // Output and errors share one stream that is read to the end before waitFor, so aapt cannot
    // stall on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    Files.writeString(out.resolve("aapt.log"), log);
    // The log goes to the console only on failure; it is kept in aapt.log either way.
    if (p.waitFor() != 0) {
      System.err.println(log);
      throw new IllegalStateException("aapt failed, see " + out.resolve("aapt.log"));
    }

    // R classes, the way AGP writes them: the app's with every symbol, each library's with the symbols of its R.txt
    SymbolTable app = SymbolTable.read(out.resolve("R.txt"));
    // Library R.txt path to the package named in that AAR's manifest, in exploded order; AARs with
    // a missing or empty R.txt get no R class.
    Map<Path, String> libs = new LinkedHashMap<>();
    for (Path d : exploded) {
      Path rtxt = d.resolve("R.txt");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) libs.put(rtxt, packageOf(d.resolve("AndroidManifest.xml")));
    }
    // The app table gains the library-only styleable fields before any R class is written, so the
    // app's R and every library R carry the same arrays and indices.
    for (Path rtxt : libs.keySet()) app.addMissingFrameworkAttrs(SymbolTable.read(rtxt));
    app.writeJava(gen, pkg, null);
    // R packages that the code imports besides the app's (renamed library modules): each with the app's whole table
    for (String extra : opt.getOrDefault("extraR", "").split(",")) if (!extra.isBlank()) app.writeJava(gen, extra.trim(), null);
    for (Map.Entry<Path, String> l : libs.entrySet()) {
      // A library whose package equals the app's is skipped, since writing its subset would
      // overwrite the app's full R.java.
      if (!l.getValue().equals(pkg)) app.writeJava(gen, l.getValue(), SymbolTable.read(l.getKey()));
    }

    // 4. Robolectric's build-system API (binary resources mode reads the APK)
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    // Absolute paths, so the tests find the files whatever their working directory.
    props.setProperty("android_merged_manifest", mergedManifest.toAbsolutePath().toString());
    props.setProperty("android_merged_resources", out.resolve("res/000-app").toAbsolutePath().toString());
    props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", out.resolve("resources.ap_").toAbsolutePath().toString());
    props.setProperty("android_custom_package", pkg);
    // Properties.store escapes backslashes and special characters, so Properties.load reads the
    // paths back unchanged.
    try (Writer w = Files.newBufferedWriter(cfg)) {
      props.store(w, "written by build/AndroidPrep.java");
    }

    Files.write(out.resolve("filtered.txt"), report);
    // Groups report lines by their opening words into a sorted map of counts for the summary; with
    // maxApi 29 dropped folders count under "files of -v30+ folders dropped", and a line matching
    // no prefix, such as a dropped style parent, falls under "attributes/items removed".
    Map<String, Long> kinds = report.stream().collect(Collectors.groupingBy(
        r -> r.startsWith("dropped folder") ? "files of -v" + (maxApi + 1) + "+ folders dropped"
            : r.startsWith("kept R.styleable") ? "styleable fields kept for unknown framework attrs"
            : r.startsWith("R field") ? "library R fields without a compiled resource (placeholder 0)"
            : r.startsWith("duplicate") ? "duplicate AAR entries" : "attributes/items removed",
        TreeMap::new, Collectors.counting()));
    System.out.printf("[android-prep] %d AARs (%d test-only), %d res folders, %d R classes, framework API %d; %s (details: %s); %.1f s%n",
        mainAars.size(), testAars.size(), resDirs.size(), libs.size() + 1, maxApi, kinds.isEmpty() ? "nothing filtered" : kinds,
        out.resolve("filtered.txt"), (System.currentTimeMillis() - t0) / 1000.0);
    // Written last, so only a run that reached the end counts as up to date.
    Files.writeString(stamp, stampKey);
  }

  // ---------------------------------------------------------------- AARs

  static Path explode(Path aar, Path into, Path classes, Map<String, String> owner, int[] dups) throws IOException {
    // The exploded folder is named after the AAR file without ".aar", so "core-1.0.aar" goes to
    // into/core-1.0.
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = into.resolve(name);
    Files.createDirectories(dir);
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      // Entries are read in order from a single stream; Files.copy and copyJar consume only the
      // current entry, up to its end.
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String en = e.getName();
        if (e.isDirectory()) continue;
        // Jars are unpacked straight from the AAR stream without a temporary file; entries outside
        // the listed kinds are ignored.
        if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
          // The nested stream is left open, since closing it would also close the AAR stream still
          // being read.
          copyJar(new ZipInputStream(z), classes, name, owner, dups);
        } else if (en.startsWith("res/") || en.startsWith("assets/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
          Path f = dir.resolve(en);
          Files.createDirectories(f.getParent());
          Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    return dir;
  }

  /** Unpacks a jar nested in the AAR; leaves out what would turn target/classes into something else. */
  static void copyJar(ZipInputStream jar, Path classes, String from, Map<String, String> owner, int[] dups) throws IOException {
    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
      String en = e.getName();
      // Skips directories, module descriptors, versioned copies, the jar manifest and signature
      // files; the signature pattern matches only files directly under META-INF.
      if (e.isDirectory() || en.endsWith("module-info.class") || en.startsWith("META-INF/versions/")
          || en.equals("META-INF/MANIFEST.MF") || en.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      // owner maps each entry path to the first AAR that supplied it; a second copy from the same
      // AAR, say from classes.jar and a libs jar, is written over the first.
      String prev = owner.putIfAbsent(en, from);
      // Clashes across AARs keep the first copy; class clashes are only counted, other files are
      // listed one by one.
      if (prev != null && !prev.equals(from)) {
        if (en.endsWith(".class")) dups[0]++;
        else report.add("duplicate " + en + " in " + from + ", kept the one of " + prev); // a lost .kotlin_module hides top-level functions
        continue;
      }
      Path f = classes.resolve(en);
      Files.createDirectories(f.getParent());
      // Only class files outside androidx/ and android/ go through jetify; everything else is
      // copied byte for byte.
      if (en.endsWith(".class") && !en.startsWith("androidx/") && !en.startsWith("android/")) {
        Files.write(f, jetify(jar.readAllBytes()));
      } else {
        Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- Jetifier

  /** The pre-AndroidX names that the served AARs of this build still use (SmartRefreshLayout, gesture-views...),
   *  mapped by prefix (longest first) onto the AndroidX classes that replace them, as Gradle's Jetifier does. */
  static final String[][] JETIFIER = {
    {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/annotation/", "androidx/annotation/"},
  };

  /** Rewrites the CONSTANT_Utf8 entries of a class file that name pre-AndroidX classes; the rest is copied as is. */
  static byte[] jetify(byte[] c) throws IOException {
    // ISO-8859-1 maps each byte to one char, so this finds the ASCII marker anywhere in the file;
    // files without it are returned untouched.
    if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(c.length + 256);
    java.io.DataOutputStream d = new java.io.DataOutputStream(out);
    // The constant pool count is the big-endian u2 at offset 8, after the 4-byte magic and the
    // minor and major versions; those first 10 bytes are copied as is.
    int count = ((c[8] & 0xff) << 8) | (c[9] & 0xff);
    out.write(c, 0, 10);
    int i = 10;
    // Pool indices run from 1 to count - 1; len is each entry's size in bytes including its tag,
    // as the class file format defines it.
    for (int k = 1; k < count; k++) {
      int tag = c[i] & 0xff;
      int len = switch (tag) {
        // A Utf8 entry is its tag, a u2 length and the bytes, so a 20-byte string takes 23.
        case 1 -> 3 + (((c[i + 1] & 0xff) << 8) | (c[i + 2] & 0xff));
        case 3, 4, 9, 10, 11, 12, 17, 18 -> 5;
        case 5, 6 -> 9;
        case 7, 8, 16, 19, 20 -> 3;
        case 15 -> 4;
        default -> throw new IOException("constant pool tag " + tag);
      };
      if (tag == 1) {
        // Decodes the length-prefixed modified UTF-8 text, the same encoding writeUTF produces
        // below.
        String s = new java.io.DataInputStream(new java.io.ByteArrayInputStream(c, i + 1, len - 1)).readUTF();
        if (s.contains("android/support/")) {
          // Prefixes are tried in table order, longest first, so
          // "android/support/v4/view/ViewPager" becomes "androidx/viewpager/widget/ViewPager"
          // before the shorter view rule can send it to androidx/core/view; descriptors such as
          // "Landroid/support/v4/view/ViewCompat;" change too, since replace works on substrings.
          for (String[] m : JETIFIER) s = s.replace(m[0], m[1]);
        }
        d.writeByte(1);
        // The new length can differ, so the entry is re-encoded rather than patched; the rest of
        // the class refers to pool entries by index, not byte offset, so shifting them does not
        // break it.
        d.writeUTF(s);
      } else {
        out.write(c, i, len);
      }
      // Long and double entries occupy two pool indices, so the counter skips one.
      if (tag == 5 || tag == 6) k++;
      i += len;
    }
    // Everything after the pool is copied unchanged.
    out.write(c, i, c.length - i);
    return out.toByteArray();
  }

  // ---------------------------------------------------------------- framework symbols

  static void loadFramework(Path framework) throws Exception {
    // Lists the framework's resource table with the same aapt binary used for packaging.
    Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", framework.toString())
        .redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]{8} android:([^/]+)/(\\S+): flags=0x([0-9a-f]{8})");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        // Keeps "type/name" for spec lines whose flags have the 0x40000000 bit set, so
        // "android:attr/textSize" is stored as "attr/textSize".
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) known.add(m.group(1) + "/" + m.group(2));
      }
    }
    // A failed dump or fewer than 1000 matching entries stops the build, so filtering never runs
    // against an empty set.
    if (p.waitFor() != 0 || known.size() < 1000) throw new IllegalStateException("cannot read " + framework);
  }

  /**
   * A reference without a type, such as ?android:colorAccent, is looked up as an attr.
   */
  static boolean knownRef(String type, String name) {
    return known.contains((type == null ? "attr" : type) + "/" + name);
  }

  /** true if every @android:/?android: reference in s is a public resource of the framework we link against */
  static boolean refsKnown(String s) {
    // Text without any android reference counts as known; a single unknown reference is enough to
    // return false.
    Matcher m = REF.matcher(s);
    while (m.find()) if (!knownRef(m.group(1), m.group(2))) return false;
    return true;
  }

  // ---------------------------------------------------------------- resource rewriting

  static void collectMacros(Path res) throws Exception {
    try (Stream<Path> s = Files.walk(res)) {
      // Only files in values* folders are read; macro elements anywhere in those documents are
      // found.
      for (Path f : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).toList()) {
        Document d = parse(f);
        NodeList l = d.getElementsByTagName("macro");
        for (int i = 0; i < l.getLength(); i++) {
          Element e = (Element) l.item(i);
          macros.put(e.getAttribute("name"), e.getTextContent().trim());
        }
      }
    }
  }

  static void filterTree(Path src, Path dst) throws Exception {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        Path rel = src.relativize(f);
        if (rel.getNameCount() != 2) continue; // res/<type-qualifiers>/<file> only
        String folder = rel.getName(0).toString();
        // Only an API qualifier above maxApi drops a file: with maxApi 29, "drawable-v21" is kept
        // and "values-v31" dropped.
        Matcher api = API.matcher(folder);
        if (api.find() && Integer.parseInt(api.group(1)) > maxApi) {
          report.add("dropped folder (API > " + maxApi + "): " + src.getParent().getFileName() + "/" + folder + "/" + rel.getFileName());
          continue;
        }
        Path to = dst.resolve(rel);
        Files.createDirectories(to.getParent());
        // Nine-patch XML and non-XML files are always copied byte for byte.
        if (f.toString().endsWith(".xml") && !f.toString().endsWith(".9.xml")) {
          Document d = parse(f);
          String where = src.getParent().getFileName() + "/" + rel;
          // values folders hold resource definitions and get rewriteValues; any other XML is
          // treated as an element tree whose attributes are checked.
          boolean changed = folder.startsWith("values") ? rewriteValues(d, where) : rewriteXml(d.getDocumentElement(), where);
          // Only changed documents are re-serialised; the rest fall through to a plain copy that
          // keeps their original bytes.
          if (changed) {
            write(d, to);
            continue;
          }
        }
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static boolean rewriteValues(Document d, String where) {
    boolean changed = false;
    Element root = d.getDocumentElement();
    // children returns a copied list, so removing or replacing children of root inside the loop
    // does not disturb iteration.
    for (Element e : children(root)) {
      String tag = e.getTagName();
      String name = e.getAttribute("name");
      if (tag.equals("macro") || tag.equals("overlayable")) { // aapt2-only; macros are inlined below
        root.removeChild(e);
        changed = true;
        continue;
      }
      if (tag.equals("id")) { // <id name=".."/> is aapt2 shorthand for <item type="id" name=".."/>
        Element item = d.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", name);
        root.replaceChild(item, e);
        changed = true;
        continue;
      }
      // Matches values ending in % or %p, such as "10%" or "50%p"; moving them into an item of
      // type dimen keeps the value while avoiding the dimen tag.
      if (tag.equals("dimen") && e.getTextContent().trim().matches(".*%p?")) { // aapt 1: "Fraction types not allowed"
        Element item = d.createElement("item");
        item.setAttribute("type", "dimen");
        item.setAttribute("name", name);
        item.setTextContent(e.getTextContent().trim());
        root.replaceChild(item, e);
        changed = true;
        continue;
      }
      if (tag.equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        for (Element a : children(e)) {
          String an = a.getAttribute("name");
          if (an.startsWith("android:")) {
            // substring(8) drops the "android:" prefix, so "android:lStar" is looked up as
            // attr/lStar and removed when the framework lacks it.
            if (!knownRef("attr", an.substring(8))) {
              report.add("removed <attr name=\"" + an + "\"/> from styleable " + name + " in " + where);
              e.removeChild(a);
              changed = true;
              continue;
            }
            if (a.hasAttribute("format") || a.hasChildNodes()) { // aapt 1: "has already been defined"
              a.removeAttribute("format");
              while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
              changed = true;
            }
          }
          // A repeated attr name within one styleable is removed after its first occurrence; attrs
          // removed above never reach this check.
          if (!seen.add(an)) {
            e.removeChild(a);
            changed = true;
          }
        }
        continue;
      }
      if (tag.equals("style")) {
        String parent = e.getAttribute("parent");
        // An empty parent is left alone; a parent naming an unknown framework style is dropped,
        // and the style's items are still checked below.
        if (!parent.isEmpty() && !refsKnown(parent)) {
          report.add("style " + name + ": unknown parent " + parent + " dropped in " + where);
          e.removeAttribute("parent");
          changed = true;
        }
        for (Element it : children(e)) {
          String in = it.getAttribute("name");
          // Macros are inlined before the check, so the resolved value is what gets tested.
          changed |= inlineMacros(it);
          // An item goes when its name is an unknown android attribute or its value refers to an
          // unknown framework resource.
          if ((in.startsWith("android:") && !knownRef("attr", in.substring(8))) || !refsKnown(it.getTextContent())) {
            report.add("removed <item name=\"" + in + "\">" + it.getTextContent().trim() + "</item> from style " + name + " in " + where);
            e.removeChild(it);
            changed = true;
          }
        }
        continue;
      }
      changed |= inlineMacros(e);
      // attr definitions are exempt; any other resource whose text refers to an unknown framework
      // resource is removed whole.
      if (!tag.equals("attr") && !refsKnown(e.getTextContent())) {
        report.add("removed <" + tag + " name=\"" + name + "\">" + e.getTextContent().trim() + " in " + where);
        root.removeChild(e);
        changed = true;
      }
    }
    return changed;
  }

  /** layouts, drawables, color state lists, ...: drop android: attributes the framework lacks */
  static boolean rewriteXml(Element e, String where) {
    boolean changed = false;
    NamedNodeMap attrs = e.getAttributes();
    // Walks attributes backwards so removing one does not shift the indices still to visit.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      String v = a.getValue().trim();
      // Only macros that collectMacros found are resolved; an unknown @macro/ value stays as
      // written.
      if (v.startsWith("@macro/") && macros.containsKey(v.substring(7))) {
        a.setValue(resolveMacro(v));
        v = a.getValue();
        changed = true;
      }
      // getNamespaceURI and getLocalName give usable values only because parse is namespace aware.
      boolean unknownAttr = ANDROID_NS.equals(a.getNamespaceURI()) && !knownRef("attr", a.getLocalName());
      if (unknownAttr || !refsKnown(v)) {
        report.add("removed " + a.getName() + "=\"" + v + "\" on <" + e.getTagName() + "> in " + where);
        e.removeAttributeNode(a);
        changed = true;
      }
    }
    // Recurses into child elements; the result is true if anything in the subtree changed.
    for (Element c : children(e)) changed |= rewriteXml(c, where);
    return changed;
  }

  static boolean inlineMacros(Element e) {
    String t = e.getTextContent().trim();
    // Elements with child elements are skipped, since setTextContent would replace them.
    if (t.startsWith("@macro/") && children(e).isEmpty()) {
      e.setTextContent(resolveMacro(t));
      return true;
    }
    return false;
  }

  static String resolveMacro(String v) {
    // Follows chains of macros for at most 10 steps, which also ends cycles; with a = "@macro/b"
    // and b = "@dimen/x", "@macro/a" becomes "@dimen/x", while an unknown name leaves the value as
    // it is.
    for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), v);
    return v;
  }

  // ---------------------------------------------------------------- manifest

  static void writeManifest(Path src, Path dst, String pkg) throws Exception {
    Document d = parse(src);
    Element m = d.getDocumentElement();
    if (!m.hasAttribute("package")) m.setAttribute("package", pkg); // AGP 8 keeps it in 'namespace'
    // uses-sdk is added as the first child only when the manifest has none; the minSdk and
    // targetSdk options default to 21 and 35.
    if (children(m).stream().noneMatch(c -> c.getTagName().equals("uses-sdk"))) {
      Element sdk = d.createElement("uses-sdk");
      sdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", opt.getOrDefault("minSdk", "21"));
      sdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", opt.getOrDefault("targetSdk", "35"));
      m.insertBefore(sdk, m.getFirstChild());
    }
    write(d, dst);
  }

  static String packageOf(Path manifest) throws Exception {
    return parse(manifest).getDocumentElement().getAttribute("package");
  }

  // ---------------------------------------------------------------- helpers

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory f0 = DocumentBuilderFactory.newInstance();
    // Namespace awareness lets rewriteXml tell android: attributes apart and keeps the
    // setAttributeNS calls in writeManifest consistent with the parsed document.
    f0.setNamespaceAware(true);
    return f0.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path to) throws Exception {
    Files.createDirectories(to.getParent());
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream o = Files.newOutputStream(to)) {
      t.transform(new DOMSource(d), new StreamResult(o));
    }
  }

  /**
   * Element children only, copied into a new list so callers can change the DOM while iterating.
   */
  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static List<Path> readList(String file) throws IOException {
    String s = Files.readString(Path.of(file)).trim();
    if (s.isEmpty()) return List.of();
    // The list file holds paths joined by the platform path separator; a blank file gives an empty
    // list.
    return Arrays.stream(s.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
  }

  static boolean canRun(String exe) {
    try {
      // A non-zero exit or any failure to start the program, such as a missing executable, counts
      // as not runnable.
      return new ProcessBuilder(exe, "version").redirectErrorStream(true).start().waitFor() == 0;
    } catch (Exception e) {
      return false;
    }
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) {
      // True if a regular file exists at any depth; a tree of empty folders counts as empty.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static String newest(Path... roots) throws IOException {
    long t = 0;
    int count = 0;
    for (Path r : roots) {
      if (!Files.exists(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path f : s.toList()) {
          // Directories are timed and counted as well as files; missing roots are skipped.
          t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
          count++;
        }
      }
    }
    // Combines the newest time and the entry count, such as "1234/42", so either change alters the
    // stamp key.
    return t + "/" + count;
  }

  static void copyTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        // The relative path is resolved as a string, so the copy keeps the subfolder layout under
        // dst and overwrites existing files.
        Path to = dst.resolve(src.relativize(f).toString());
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse natural order puts children before their parents, so each directory is empty by
      // the time it is deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
    }
  }

  // ---------------------------------------------------------------- R.txt -> R.java

  /** aapt's R.txt ("int TYPE NAME 0x7f..", "int[] styleable NAME { .. }", "int styleable NAME_ATTR INDEX"). */
  static class SymbolTable {
    final Map<String, Map<String, String>> values = new TreeMap<>(); // type -> name -> value
    final Map<String, List<long[]>> styleableIds = new TreeMap<>(); // styleable -> [attr id, order]
    final Map<String, Map<String, Integer>> styleableIdx = new TreeMap<>(); // styleable -> attr field suffix -> index

    static SymbolTable read(Path rtxt) throws IOException {
      SymbolTable t = new SymbolTable();
      String current = null;
      for (String line : Files.readAllLines(rtxt)) {
        // Splits into at most four fields, so a styleable array's whole "{ ... }" list stays in
        // f[3]; shorter lines are skipped.
        String[] f = line.trim().split(" ", 4);
        if (f.length < 4) continue;
        if (f[0].equals("int[]")) {
          current = f[2];
          List<long[]> ids = new ArrayList<>();
          // Long.decode reads the hex ids and each is stored with its position, so "{ 0x7f030001,
          // 0x7f030002 }" gives [0x7f030001, 0] and [0x7f030002, 1]; "{ }" gives an empty array.
          for (String v : f[3].replaceAll("[{}\\s]", "").split(",")) if (!v.isEmpty()) ids.add(new long[] {Long.decode(v), ids.size()});
          t.styleableIds.put(current, ids);
          t.styleableIdx.put(current, new TreeMap<>());
        } else if (f[1].equals("styleable") && current != null && f[2].startsWith(current + "_")) {
          t.styleableIdx.get(current).put(f[2].substring(current.length() + 1), Integer.parseInt(f[3]));
        } else {
          // Plain fields keep their value as text, so "int string app_name 0x7f0b0001" stores
          // "0x7f0b0001" under string, app_name.
          t.values.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[3]);
        }
      }
      return t;
    }

    /** Styleable entries for framework attributes that the API-29 framework lacks (android:lStar, ...) were
     *  removed for aapt; library code still reads R.styleable.X_android_lStar. Put them back with the real
     *  framework id, which the library's own R.txt carries, so the field exists and the lookup works at SDK 35. */
    void addMissingFrameworkAttrs(SymbolTable lib) {
      for (var e : lib.styleableIdx.entrySet()) {
        String s = e.getKey();
        if (!styleableIds.containsKey(s)) continue;
        for (var a : e.getValue().entrySet()) {
          // Only android_ fields that the library has and the app lacks, in styleables both tables
          // declare, are added.
          if (!a.getKey().startsWith("android_") || styleableIdx.get(s).containsKey(a.getKey())) continue;
          // The library's index selects the id from the library's own array.
          long id = lib.styleableIds.get(s).get(a.getValue())[0];
          // An id of 0 names no attribute, so nothing is added.
          if (id == 0) continue;
          List<long[]> ids = styleableIds.get(s);
          Map<String, Integer> idx = styleableIdx.get(s);
          // current attr id of every field, plus the new one; re-sort by id as obtainStyledAttributes expects
          List<Object[]> entries = new ArrayList<>();
          // The rebuilt array holds exactly the ids named by index fields: app Foo {0x7f030001}
          // with bar -> 0 plus a library id 0x01010001 sorts to {0x01010001, 0x7f030001}, giving
          // the new field index 0 and moving bar to 1.
          for (var f : idx.entrySet()) entries.add(new Object[] {ids.get(f.getValue())[0], f.getKey()});
          entries.add(new Object[] {id, a.getKey()});
          entries.sort(Comparator.comparingLong(o -> (Long) o[0]));
          ids.clear();
          idx.clear();
          for (Object[] o : entries) {
            // Indices are reassigned in sorted order so each field points at its id in the new
            // array.
            idx.put((String) o[1], ids.size());
            ids.add(new long[] {(Long) o[0], ids.size()});
          }
          report.add("kept R.styleable." + s + "_" + a.getKey() + " (framework attr 0x" + Long.toHexString(id) + ", unknown to the API-" + maxApi + " framework)");
        }
      }
    }

    void writeJava(Path gen, String pkg, SymbolTable only) throws IOException {
      StringBuilder b = new StringBuilder("/* generated by build/AndroidPrep.java from aapt's R.txt */\npackage ")
          .append(pkg).append(";\n\npublic final class R {\n");
      Set<String> types = new TreeSet<>(values.keySet());
      // styleable is always visited, since arrays and index fields live in the styleable maps
      // rather than in values.
      types.add("styleable");
      for (String type : types) {
        StringBuilder c = new StringBuilder();
        // For the app R every name in the table is written; for a library only the names in its
        // own R.txt, but with the app's values.
        Map<String, String> want = only == null ? values.getOrDefault(type, Map.of()) : only.values.getOrDefault(type, Map.of());
        for (String name : want.keySet()) {
          String v = values.getOrDefault(type, Map.of()).get(name);
          // A library name that aapt did not produce gets 0 and a report line, so the library code
          // still compiles.
          if (v == null) {
            report.add("R field " + pkg + ".R." + type + "." + name + " has no resource (placeholder 0)");
            v = "0";
          }
          c.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
        }
        if (type.equals("styleable")) {
          // Arrays follow the same rule: all of them for the app, the library's own names
          // otherwise; a missing array is written empty.
          Set<String> names = only == null ? styleableIds.keySet() : only.styleableIds.keySet();
          for (String s : names) {
            List<long[]> ids = styleableIds.get(s);
            if (ids == null) {
              report.add("R field " + pkg + ".R.styleable." + s + " has no declare-styleable (empty array)");
              ids = List.of();
            }
            c.append("    public static final int[] ").append(s).append(" = {");
            c.append(ids.stream().map(i -> "0x" + Long.toHexString(i[0])).collect(Collectors.joining(", "))).append("};\n");
            Map<String, Integer> idx = styleableIdx.getOrDefault(s, Map.of());
            // Index fields likewise come from the library's styleable when one is given; a field
            // the app lacks is written as 0.
            Set<String> fields = only == null ? idx.keySet() : only.styleableIdx.get(s).keySet();
            for (String f : fields) {
              Integer i = idx.get(f);
              if (i == null) report.add("R field " + pkg + ".R.styleable." + s + "_" + f + " has no attr (placeholder 0)");
              c.append("    public static final int ").append(s).append("_").append(f).append(" = ").append(i == null ? 0 : i).append(";\n");
            }
          }
        }
        // Types with no fields produce no nested class.
        if (c.length() > 0) b.append("  public static final class ").append(type).append(" {\n").append(c).append("  }\n");
      }
      b.append("}\n");
      // The package name becomes the folder path, so "a.b" writes gen/a/b/R.java, replacing any
      // earlier file for that package.
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, b);
    }
  }
}
