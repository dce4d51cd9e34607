// Helper of src/build/aapt.sh (which compiles it with javac): java -cp <dir> ResTool <command> ...
//
//   swap <in.ap_> <out.ap_> <typeA> <typeB>
//       swaps two resource type ids (hex, e.g. 04 01) of package 0x7f everywhere in a resource apk
//       built by aapt v1: resources.arsc (type specs, types, type-name order, every reference,
//       attribute key, style parent) and every compiled XML file (attribute resource map, values).
//   rtxt-swap <in R.txt> <out R.txt> <typeA> <typeB>
//       the same swap on the ids of an R.txt
//   genr <final R.txt> <out dir> <package>=<library R.txt> ...
//       writes R.java for each library package with the symbols its own R.txt lists, valued from
//       the final R.txt (symbols missing from the table get 0 and are listed in missing-symbols.txt)
//   normalize <res dir> ...
//       rewrites aapt2-only syntax of resource XML into what aapt v1 accepts (see below)
//   check <final R.txt> <R.java>
//       every int of R.java that the final table has must have the same id there
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Each command runs once per process; the swap commands share the static A and B, set on entry,
 * with map, fixValue and swapTypeId.
 */
public class ResTool {
  public static void main(String[] a) throws Exception {
    switch (a[0]) {
      // Type ids are parsed as hex, so arguments 04 01 mean types 4 and 1.
      case "swap" -> swapApk(Path.of(a[1]), Path.of(a[2]), Integer.parseInt(a[3], 16), Integer.parseInt(a[4], 16));
      case "rtxt-swap" -> swapRtxt(Path.of(a[1]), Path.of(a[2]), Integer.parseInt(a[3], 16), Integer.parseInt(a[4], 16));
      case "genr" -> genR(Path.of(a[1]), Path.of(a[2]), Arrays.copyOfRange(a, 3, a.length));
      // check's result becomes the exit status: 0 when nothing differs, 1 otherwise.
      case "check" -> System.exit(check(Path.of(a[1]), Path.of(a[2])));
      case "normalize" -> normalize(Arrays.copyOfRange(a, 1, a.length));
      default -> throw new IllegalArgumentException(a[0]);
    }
  }

  // ------------------------------------------------------------------ aapt2 syntax -> aapt v1
  // <macro> definitions (material >= 1.7) are kept as comments, so that a second run still sees them
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * Matches the comment form that normalize writes back, so a values file rewritten on an earlier
   * run still supplies its macros.
   */
  static final Pattern MACRO_DONE = Pattern.compile("<!-- macro name=\"([^\"]+)\" value=\"(.*?)\" -->", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final String[][] VALUES_RULES = {
    // <id name="x"/> (aapt2 shorthand)
    {"<id\\s+name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"},
    // a format on an android: attr inside declare-styleable is a redefinition for aapt v1
    {"<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]*)\"", "<attr name=\"$1\""},
    {"<attr\\s+name=\"(android:[^\"]*)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\""},
    // percentages in <dimen> (aapt2 allows fractions there)
    {"<dimen\\s+name=\"([^\"]*)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"},
    // android:lStar (API 31) is unknown to the API-29 framework-res: declare a local attr whose
    // R field name is the same (ColorStateListItem_android_lStar); it is never set, so
    // ColorStateListInflaterCompat falls back to app:lStar
    {"<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>"},
  };

  /**
   * Two passes over every .xml under the given dirs: the first collects macro bodies from values
   * folders only, the second rewrites files, so any file can use a macro defined in any values
   * folder.
   */
  static void normalize(String[] dirs) throws IOException {
    List<Path> files = new ArrayList<>();
    for (String d : dirs) try (var st = Files.walk(Path.of(d))) { st.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      // A folder counts as values when its name starts with "values", e.g. values-night.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String t = Files.readString(f);
      // A name defined twice keeps the definition met last, in walk order.
      for (Matcher m = MACRO.matcher(t); m.find(); ) macros.put(m.group(1), m.group(2).trim());
      for (Matcher m = MACRO_DONE.matcher(t); m.find(); ) macros.put(m.group(1), m.group(2));
    }
    int changed = 0;
    for (Path f : files) {
      String t = Files.readString(f), o = t;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        // Definitions become comments before the rules run; quoteReplacement keeps '$' and '\' in
        // a body literal.
        t = MACRO.matcher(t).replaceAll(m -> Matcher.quoteReplacement(
            "<!-- macro name=\"" + m.group(1) + "\" value=\"" + m.group(2).trim() + "\" -->"));
        for (String[] r : VALUES_RULES) t = t.replaceAll(r[0], r[1]);
      } else {
        // aapt v1 does not resolve forward references to ids declared later with @+id
        t = t.replace("\"@id/", "\"@+id/");
      }
      // Macros can refer to macros, so replacement repeats up to ten times; an unknown name is
      // replaced by itself, and the cap ends the loop when such a reference remains.
      for (int i = 0; i < 10 && t.contains("@macro/"); i++)
        t = MACRO_REF.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      // Only files whose text changed are written and counted.
      if (!t.equals(o)) { Files.writeString(f, t); changed++; }
    }
    if (changed > 0) System.err.println("ResTool: normalized " + changed + " resource files for aapt v1" + (macros.isEmpty() ? "" : " (" + macros.size() + " macros inlined)"));
  }

  // ------------------------------------------------------------------ id swapping
  static int A, B;

  /**
   * Swaps the type byte (bits 16-23) of package 0x7f ids between A and B; other packages and types
   * pass unchanged. With A=4, B=1, 0x7f040012 becomes 0x7f010012 and back.
   */
  static int map(int id) {
    if ((id >>> 24) != 0x7f) return id;
    int t = (id >>> 16) & 0xff;
    if (t == A) return (id & 0xff00ffff) | (B << 16);
    if (t == B) return (id & 0xff00ffff) | (A << 16);
    return id;
  }

  /**
   * Only Res_value types whose data is a resource id are remapped: plain and dynamic references
   * and attribute references; other values keep their data.
   */
  static void fixValue(ByteBuffer b, int off) { // Res_value at off: size16, res0, dataType, data32
    int type = b.get(off + 3) & 0xff;
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(off + 4, map(b.getInt(off + 4)));
  }

  static void swapApk(Path in, Path out, int a, int bb) throws IOException {
    A = a; B = bb;
    try (ZipFile zf = new ZipFile(in.toFile());
         ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
      for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        byte[] data = zf.getInputStream(e).readAllBytes();
        if (e.getName().equals("resources.arsc")) data = table(data);
        else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) data = xml(data);
        ZipEntry n = new ZipEntry(e.getName());
        n.setMethod(e.getMethod());
        n.setTime(e.getTime());
        // ZipOutputStream needs size, compressed size and CRC before a STORED entry is written;
        // the CRC is recomputed because the bytes may have been rewritten. Deflated entries get
        // these while writing.
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32(); crc.update(data);
          n.setSize(data.length); n.setCompressedSize(data.length); n.setCrc(crc.getValue());
        }
        zo.putNextEntry(n); zo.write(data); zo.closeEntry();
      }
    }
  }

  /**
   * Walks the top-level chunks after the table header, each chunk's size at offset 4 leading to
   * the next; only package chunks are edited, in place in the same array.
   */
  static byte[] table(byte[] d) {
    ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
    int hdr = b.getShort(2) & 0xffff, size = b.getInt(4);
    for (int p = hdr; p < size; ) {
      int type = b.getShort(p) & 0xffff, csize = b.getInt(p + 4);
      if (type == 0x0200) pkg(b, p);
      p += csize;
    }
    return d;
  }

  static void pkg(ByteBuffer b, int start) {
    int hdr = b.getShort(start + 2) & 0xffff, size = b.getInt(start + 4);
    // The package id follows the 8-byte chunk header and a 256-byte UTF-16 name follows it; the
    // type string pool offset after the name is relative to the package chunk start.
    int id = b.getInt(start + 8);
    if (id != 0x7f) return;
    int typeStrings = start + b.getInt(start + 8 + 4 + 256);
    // type names: index = type id - 1; swap the two string offsets
    int count = b.getInt(typeStrings + 8), offs = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
    if (A - 1 < count && B - 1 < count) {
      int x = b.getInt(offs + 4 * (A - 1)), y = b.getInt(offs + 4 * (B - 1));
      b.putInt(offs + 4 * (A - 1), y); b.putInt(offs + 4 * (B - 1), x);
    } else throw new IllegalStateException("type string pool has " + count + " names");
    // Walks the package's own chunks: type specs and types get their id byte swapped, string pools
    // are left alone, and any other chunk type stops the run with an exception.
    for (int p = start + hdr; p < start + size; ) {
      int type = b.getShort(p) & 0xffff, chdr = b.getShort(p + 2) & 0xffff, csize = b.getInt(p + 4);
      if (type == 0x0202) swapTypeId(b, p + 8);
      else if (type == 0x0201) {
        swapTypeId(b, p + 8);
        // The flags byte follows the type id; only dense types with 32-bit entry offsets are
        // handled, so any set flag throws.
        int flags = b.get(p + 9) & 0xff;
        if (flags != 0) throw new IllegalStateException("sparse/offset16 type chunk not supported");
        // The entry count is at +12 and the entries start, relative to the chunk, at +16; the
        // offset array follows the chunk header, and -1 marks an absent entry.
        int entryCount = b.getInt(p + 12), entriesStart = p + b.getInt(p + 16);
        for (int i = 0; i < entryCount; i++) {
          int off = b.getInt(p + chdr + 4 * i);
          if (off == -1) continue;
          int e = entriesStart + off;
          int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
          // A map entry holds a parent reference at +8 and a count at +12, then count 12-byte
          // pairs of attribute id and value, both remapped; a simple entry's value follows its
          // esize-byte header.
          if ((eflags & 0x0001) != 0) { // complex: parent, count, maps
            b.putInt(e + 8, map(b.getInt(e + 8)));
            int n = b.getInt(e + 12);
            for (int m = 0, q = e + esize; m < n; m++, q += 12) {
              b.putInt(q, map(b.getInt(q)));
              fixValue(b, q + 4);
            }
          } else fixValue(b, e + esize);
        }
      } else if (type != 0x0001) throw new IllegalStateException("unexpected chunk 0x" + Integer.toHexString(type));
      p += csize;
    }
  }

  static void swapTypeId(ByteBuffer b, int at) {
    int t = b.get(at) & 0xff;
    if (t == A) b.put(at, (byte) B); else if (t == B) b.put(at, (byte) A);
  }

  static byte[] xml(byte[] d) {
    ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
    int hdr = b.getShort(2) & 0xffff, size = b.getInt(4);
    for (int p = hdr; p < size; ) {
      int type = b.getShort(p) & 0xffff, chdr = b.getShort(p + 2) & 0xffff, csize = b.getInt(p + 4);
      // The resource map is a plain array of 4-byte attribute ids, each remapped so attribute
      // names keep pointing at the right ids.
      if (type == 0x0180) {
        for (int q = p + chdr; q < p + csize; q += 4) b.putInt(q, map(b.getInt(q)));
      } else if (type == 0x0102) {
        int ext = p + chdr;
        // Attributes start attrStart bytes into the element extension, attrSize apart; each
        // attribute's typed value sits 12 bytes in.
        int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
        for (int i = 0; i < n; i++) fixValue(b, ext + attrStart + i * attrSize + 12);
      } else if (type == 0x0104) {
        // A CDATA chunk's typed value sits 4 bytes after its header.
        fixValue(b, p + chdr + 4);
      }
      p += csize;
    }
    return d;
  }

  // ------------------------------------------------------------------ R.txt / R.java
  static final Pattern HEX = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})");

  static void swapRtxt(Path in, Path out, int a, int bb) throws IOException {
    A = a; B = bb;
    List<String> lines = new ArrayList<>();
    for (String l : Files.readAllLines(in)) {
      // Only lower-case 0x7f literals match HEX; each is remapped and written back as eight
      // lower-case hex digits, with the rest of the line kept.
      Matcher m = HEX.matcher(l);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, String.format("0x%08x", map((int) Long.parseLong(m.group().substring(2), 16))));
      m.appendTail(sb);
      lines.add(sb.toString());
    }
    Files.write(out, lines);
  }

  record Sym(String kind, String type, String name, String value) {}

  static Map<String, Sym> readRtxt(Path p) throws IOException {
    Map<String, Sym> m = new LinkedHashMap<>();
    for (String l : Files.readAllLines(p)) {
      if (l.isBlank()) continue;
      // The line splits into at most four fields (kind, type, name, value), so an int[] value with
      // spaces stays whole; the key is "type name". A repeated key keeps its first position but
      // takes the last value.
      String[] f = l.split(" ", 4);
      m.put(f[1] + " " + f[2], new Sym(f[0], f[1], f[2], f[3]));
    }
    return m;
  }

  static void genR(Path finalRtxt, Path outDir, String[] libs) throws IOException {
    Map<String, Sym> all = readRtxt(finalRtxt);
    Map<String, Set<String>> wanted = new TreeMap<>();
    for (String lib : libs) {
      // Each argument is <package>=<R.txt>; several R.txt files for one package merge into one
      // symbol set. Packages and types come out sorted, so output order is stable.
      String pkg = lib.substring(0, lib.indexOf('=')), rtxt = lib.substring(lib.indexOf('=') + 1);
      wanted.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(readRtxt(Path.of(rtxt)).keySet());
    }
    int missing = 0;
    List<String> missingList = new ArrayList<>();
    for (var e : wanted.entrySet()) {
      Map<String, List<String>> byType = new TreeMap<>();
      for (String key : e.getValue()) {
        Sym s = all.get(key);
        String type = key.substring(0, key.indexOf(' ')), name = key.substring(key.indexOf(' ') + 1);
        String line;
        if (s != null) {
          line = s.kind().equals("int[]")
              ? "    public static final int[] " + name + " = " + s.value().replace("{ ", "{ ").trim() + ";"
              : "    public static final int " + name + " = " + s.value() + ";";
        } else {
          missing++;
          missingList.add(e.getKey() + ".R." + type + "." + name);
          // A missing styleable without '_' is the array itself and gets an empty array; every
          // other missing symbol, including styleable indices, gets 0.
          line = key.startsWith("styleable ") && !name.contains("_")
              ? "    public static final int[] " + name + " = {};"
              : "    public static final int " + name + " = 0;";
        }
        byType.computeIfAbsent(type, k -> new ArrayList<>()).add(line);
      }
      StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\n// generated by src/build/ResTool.java\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String l : t.getValue()) sb.append(l).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path f = outDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb);
    }
    // missing-symbols.txt is always written, and is empty when every symbol was found.
    Files.write(outDir.resolve("missing-symbols.txt"), missingList);
    System.err.println("ResTool: wrote " + wanted.size() + " library R classes" + (missing > 0 ? "; " + missing
        + " symbols that the libraries' R.txt list are not in the table (set to 0, see missing-symbols.txt)" : ""));
  }

  static int check(Path finalRtxt, Path rjava) throws IOException {
    Map<String, Sym> all = readRtxt(finalRtxt);
    Pattern cls = Pattern.compile("public static final class (\\w+)"), fld = Pattern.compile("public static final int (\\w+) = (-?\\d+);");
    // type follows the most recent nested class line, so each int field is looked up under its own
    // class.
    String type = null; int ok = 0, bad = 0, absent = 0;
    for (String l : Files.readAllLines(rjava)) {
      Matcher c = cls.matcher(l);
      if (c.find()) { type = c.group(1); continue; }
      Matcher f = fld.matcher(l);
      if (!f.find() || "styleable".equals(type)) continue;
      Sym s = all.get(type + " " + f.group(1));
      if (s == null) { absent++; continue; }
      // Table values are hex like 0x7f040012 and R.java values decimal; parsing through long and
      // narrowing also accepts values above 0x7fffffff.
      int want = Integer.parseInt(f.group(2)), got = (int) Long.parseLong(s.value().substring(2), 16);
      if (want == got) ok++; else { bad++; System.err.printf("ResTool: R.%s.%s is 0x%08x in the table, 0x%08x in R.java%n", type, f.group(1), got, want); }
    }
    // styleables: arrays and indices
    String src = Files.readString(rjava);
    Matcher arr = Pattern.compile("public static final int\\[\\] (\\w+) = \\{([^}]*)\\};").matcher(src);
    while (arr.find()) {
      Sym s = all.get("styleable " + arr.group(1));
      if (s == null) { absent++; continue; }
      List<Integer> want = new ArrayList<>(), got = new ArrayList<>();
      for (String x : arr.group(2).split(",")) if (!x.isBlank()) want.add((int) Long.parseLong(x.trim()));
      // The table stores an array as "{ 0x..., 0x... }"; braces are stripped and each element
      // compared as an int, in order.
      for (String x : s.value().replaceAll("[{}]", "").split(",")) if (!x.isBlank()) got.add((int) Long.parseLong(x.trim().substring(2), 16));
      if (want.equals(got)) ok++; else { bad++; System.err.println("ResTool: R.styleable." + arr.group(1) + " differs: table " + s.value()); }
    }
    // Index fields are searched from the styleable class onward and need an underscore, e.g.
    // ColorStateListItem_android_lStar; they are compared as decimal strings. Without that class,
    // indexOf gives -1 and the search covers the whole file.
    Matcher idx = Pattern.compile("public static final int (\\w+_\\w+) = (\\d+);").matcher(src.substring(Math.max(0, src.indexOf("class styleable"))));
    while (idx.find()) {
      Sym s = all.get("styleable " + idx.group(1));
      if (s == null) continue;
      if (s.value().equals(idx.group(2))) ok++; else { bad++; System.err.println("ResTool: R.styleable." + idx.group(1) + " is " + s.value() + " in the table"); }
    }
    System.err.println("ResTool: R.java check: " + ok + " ids match, " + bad + " differ, " + absent + " have no resource");
    return bad == 0 ? 0 : 1;
  }
}
