/*
 * Generates Java view-binding classes from layout XML at build time, for layouts that have no
 * checked-in binding source. main lists and sorts the layout files and skips those whose class
 * already exists in the checked-in directory. It hands each remaining layout to generate, which
 * parses the XML and walks its elements depth-first into a name-sorted map of bound views.
 * generate then works out imports and the spelling of each type, and renders the class text, with
 * wrap laying out long parameter and argument lists. pascal and camel are shared by class names,
 * field names and include types.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build-time ViewBinding generator, in the form of the checked-in binding classes.
 *
 * <p>Usage: {@code java -cp <dir> BindingGen <res dir> <checked-in databinding dir> <out dir>
 * [package]}
 *
 * <p>For every {@code <res dir>/layout/*.xml} whose binding class (snake_case file name to
 * PascalCase + "Binding") has no file in the checked-in dir, writes
 * {@code <out dir>/<package path>/databinding/<Name>Binding.java}. Package defaults to
 * com.app.spinnr. Rules follow Android's view binding: one {@code @NonNull} field per view with an
 * android:id (first occurrence wins), fields sorted by name; {@code <include>} with an id becomes
 * a field of the included layout's binding; {@code <merge>} roots get the two-argument inflate;
 * {@code <fragment>} is never exposed; {@code tools:viewBindingIgnore="true"} skips the layout.
 * Other layout folders (layout-land, ...) are not read.
 */
public final class BindingGen {
  /**
   * Namespace URIs for getAttributeNS; they only match because generate turns on namespace
   * awareness before parsing.
   */
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String TOOLS = "http://schemas.android.com/tools";

  /** One bound view: field name, R.id expression, view class (or binding class for include). */
  record Bind(String field, String idRef, String type, boolean include, boolean root) {}

  public static void main(String[] args) throws Exception {
    // With fewer than three arguments the tool exits with status 2 before anything is read.
    if (args.length < 3) {
      System.err.println(
          "usage: BindingGen <res dir> <checked-in databinding dir> <out dir> [package]");
      System.exit(2);
    }
    String pkg = args.length > 3 ? args[3] : "com.app.spinnr";
    File[] files = new File(args[0], "layout").listFiles((d, n) -> n.endsWith(".xml"));
    // listFiles returns null when the layout folder is missing or unreadable; that case is treated
    // as zero layouts instead of failing.
    if (files == null) files = new File[0];
    // Sorting by file name makes the generation order, and so any stderr output, the same on every
    // run.
    Arrays.sort(files, Comparator.comparing(File::getName));
    // The dots of "<pkg>.databinding" become path separators, e.g. com.app.spinnr gives
    // com/app/spinnr/databinding under the out dir.
    Path outDir = Path.of(args[2], (pkg + ".databinding").replace('.', File.separatorChar));
    int written = 0;
    for (File f : files) {
      // Drops the 4-character ".xml" suffix that the listFiles filter guarantees; e.g.
      // frag_home.xml gives layout frag_home and class FragHomeBinding.
      String layout = f.getName().substring(0, f.getName().length() - 4);
      String cls = pascal(layout) + "Binding";
      // A checked-in class of the same name always wins, so a layout never gets both a kept and a
      // generated binding.
      if (new File(args[1], cls + ".java").exists()) continue;
      String src = generate(pkg, layout, cls, f);
      // null means the layout opted out or is a data binding layout; nothing is written and it is
      // not counted.
      if (src == null) continue;
      Files.createDirectories(outDir);
      Path out = outDir.resolve(cls + ".java");
      byte[] bytes = src.getBytes(StandardCharsets.UTF_8);
      // An identical existing file is left untouched, so its timestamp does not change; written
      // still counts it, so the log reports every generated class, not only changed ones.
      if (!Files.exists(out) || !Arrays.equals(Files.readAllBytes(out), bytes)) {
        Files.write(out, bytes);
      }
      written++;
    }
    System.out.println("BindingGen: " + written + " binding classes in " + outDir);
  }

  /** frag_home -> FragHome; the same split as field names, first letter upper. */
  static String pascal(String s) {
    String c = camel(s);
    // An input with no letters or digits gives an empty string, which is returned as is instead of
    // failing on charAt(0).
    return c.isEmpty() ? c : Character.toUpperCase(c.charAt(0)) + c.substring(1);
  }

  /** rich_link_url -> richLinkUrl; ids already camelCase (or capitalised, as Chat) stay. */
  static String camel(String s) {
    StringBuilder b = new StringBuilder();
    // Splits on runs of anything but ASCII letters and digits; leading or doubled separators give
    // empty parts, which are skipped. Only the first letter of each later part is raised and the
    // rest is kept, so rich_link_url gives richLinkUrl and Chat stays Chat.
    for (String part : s.split("[^A-Za-z0-9]+")) {
      if (part.isEmpty()) continue;
      b.append(b.length() == 0 ? part.charAt(0) : Character.toUpperCase(part.charAt(0)))
          .append(part, 1, part.length());
    }
    return b.toString();
  }

  /** Class of a view tag, as LayoutInflater resolves it. */
  static String viewClass(Element e) {
    String tag = e.getTagName();
    // A generic view tag takes its class from the class attribute; '$' of a nested class becomes
    // '.', so a.B$C gives the source name a.B.C.
    if (tag.equals("view")) tag = e.getAttribute("class");
    tag = tag.replace('$', '.');
    // A dotted name is already qualified; bare names go to android.view for the four view-package
    // classes, android.webkit for WebView and android.widget for everything else.
    if (tag.contains(".")) return tag;
    switch (tag) {
      case "View": case "ViewStub": case "SurfaceView": case "TextureView":
        return "android.view." + tag;
      case "WebView":
        return "android.webkit.WebView";
      default:
        return "android.widget." + tag;
    }
  }

  /** "@+id/x", "@id/x" -> R.id.x; "@android:id/x" -> android.R.id.x; else null. */
  static String idRef(Element e) {
    String v = e.getAttributeNS(ANDROID, "id").trim();
    // Framework ids, with or without '+', map to android.R; the name is everything after the first
    // '/', e.g. @android:id/list gives android.R.id.list. A missing attribute matches no prefix
    // and gives null.
    if (v.startsWith("@+android:id/") || v.startsWith("@android:id/")) {
      return "android.R.id." + v.substring(v.indexOf('/') + 1);
    }
    if (v.startsWith("@+id/") || v.startsWith("@id/")) {
      return "R.id." + v.substring(v.indexOf('/') + 1);
    }
    return null;
  }

  static String generate(String pkg, String layout, String cls, File file) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Required for the getAttributeNS lookups of android: and tools: attributes below.
    dbf.setNamespaceAware(true);
    Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
    // The comparison ignores case, so "True" also skips the layout.
    if ("true".equalsIgnoreCase(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return null;
    // A layout root belongs to data binding, whose classes this tool does not produce, so it is
    // reported on stderr and skipped.
    if (root.getTagName().equals("layout")) {
      System.err.println("BindingGen: " + file + " is a data binding layout; skipped");
      return null;
    }
    boolean merge = root.getTagName().equals("merge");
    boolean fragmentRoot = root.getTagName().equals("fragment");
    // A merge or fragment root has no view class of its own, so getRoot is typed View.
    String rootType = merge || fragmentRoot ? "android.view.View" : viewClass(root);

    // Bound views in document order; the first view with a given id wins.
    Map<String, Bind> byField = new TreeMap<>();
    // seenIds holds the R.id expressions already bound; byField is a TreeMap, so every later loop
    // sees the fields sorted by name.
    Set<String> seenIds = new HashSet<>();
    List<Element> todo = new ArrayList<>(List.of(root));
    while (!todo.isEmpty()) {
      // Taking from the front and pushing the children back at the front gives a pre-order
      // depth-first walk in document order, so the earlier view claims a shared id.
      Element e = todo.remove(0);
      String tag = e.getTagName();
      // These elements and their whole subtrees are never bound, because their children are not
      // queued.
      if (tag.equals("fragment") || tag.equals("requestFocus") || tag.equals("tag")) continue;
      List<Element> kids = new ArrayList<>();
      for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element k) kids.add(k);
      }
      todo.addAll(0, kids);
      String ref = idRef(e);
      // Skips views without an id, the merge root (its id is not bound) and any id already seen,
      // since add returns false on a duplicate.
      if (ref == null || (e == root && merge) || !seenIds.add(ref)) continue;
      // The field comes from the id's last segment, e.g. R.id.rich_link_url gives richLinkUrl. Two
      // ids that camel-case to the same field keep only the first view.
      String field = camel(ref.substring(ref.lastIndexOf('.') + 1));
      if (tag.equals("include")) {
        String inc = e.getAttribute("layout");
        // The include's type is the binding of the layout it names, e.g. @layout/row_item gives
        // <pkg>.databinding.RowItemBinding.
        String type = pkg + ".databinding." + pascal(inc.substring(inc.indexOf('/') + 1));
        byField.putIfAbsent(field, new Bind(field, ref, type + "Binding", true, false));
      } else {
        byField.putIfAbsent(field, new Bind(field, ref, viewClass(e), false, e == root));
      }
    }
    List<Bind> binds = new ArrayList<>(byField.values());

    // Imports: fixed ones, then every view type; a simple name taken twice stays qualified.
    Map<String, String> simple = new HashMap<>();
    Set<String> imports = new TreeSet<>();
    List<String> fixed = new ArrayList<>(List.of("android.view.LayoutInflater",
        "android.view.View", "android.view.ViewGroup", "androidx.annotation.NonNull",
        "androidx.viewbinding.ViewBinding", pkg + ".R"));
    if (!merge) fixed.add("androidx.annotation.Nullable");
    for (String q : fixed) {
      simple.put(q.substring(q.lastIndexOf('.') + 1), q);
      imports.add(q);
    }
    // These are printed unqualified but need no import; reserving their simple names forces any
    // view type with the same simple name to stay qualified.
    for (String q : List.of("java.lang.String", "java.lang.Override",
        "java.lang.NullPointerException", pkg + ".databinding." + cls)) {
      simple.put(q.substring(q.lastIndexOf('.') + 1), q);
    }
    // lookups is false only when no bound view needs a search (none, or only the root); then no
    // ViewBindings import and no missingId block are emitted.
    boolean lookups = binds.stream().anyMatch(b -> !b.root());
    if (lookups) {
      simple.put("ViewBindings", "androidx.viewbinding.ViewBindings");
      imports.add("androidx.viewbinding.ViewBindings");
    }
    List<String> types = new ArrayList<>();
    types.add(rootType);
    for (Bind b : binds) types.add(b.type());
    // The first qualified name to claim a simple name owns it and a later clash stays qualified;
    // types in the generated class's own package are owned but not imported.
    for (String q : types) {
      String s = q.substring(q.lastIndexOf('.') + 1);
      if (simple.putIfAbsent(s, q) == null
          && !q.substring(0, q.lastIndexOf('.')).equals(pkg + ".databinding")) {
        imports.add(q);
      }
    }
    Map<String, String> name = new HashMap<>();
    for (String q : types) {
      String s = q.substring(q.lastIndexOf('.') + 1);
      // name gives how each type is printed: its simple name when that name belongs to it,
      // otherwise the qualified name.
      name.put(q, q.equals(simple.get(s)) ? s : q);
    }

    // Names that collide with the generated code's own get a trailing underscore, as Android's.
    boolean fieldRootView = byField.containsKey("rootView");
    String rootField = fieldRootView ? "rootView_" : "rootView";
    String missing = byField.containsKey("missingId") ? "missingId_" : "missingId";
    Map<String, String> local = new HashMap<>();
    for (Bind b : binds) {
      String l = b.field();
      // bind() locals must not shadow its rootView parameter or its int id local, hence the
      // underscore; includes get a binding_ prefix because the plain name holds the found View.
      if (l.equals("rootView") || l.equals("id")) l += "_";
      local.put(b.field(), b.include() ? "binding_" + l : l);
    }
    String rt = name.get(rootType);

    StringBuilder o = new StringBuilder();
    o.append("package ").append(pkg).append(".databinding;\n");
    String group = null;
    for (String q : imports) {
      // Imports are grouped by first package segment, with a blank line before each new group; the
      // sorted set keeps each group together.
      String g = q.substring(0, q.indexOf('.'));
      if (!g.equals(group)) o.append('\n');
      group = g;
      o.append("import ").append(q).append(";\n");
    }
    o.append("\n/**\n * Generated at build time by BindingGen from R.layout.").append(layout)
        .append(".\n */\n");
    o.append("public final class ").append(cls).append(" implements ViewBinding {\n");
    o.append("  @NonNull\n  private final ").append(rt).append(' ').append(rootField).append(";\n");
    for (Bind b : binds) {
      o.append("\n  @NonNull\n  public final ").append(name.get(b.type())).append(' ')
          .append(b.field()).append(";\n");
    }
    List<String> params = new ArrayList<>();
    params.add("@NonNull " + rt + " " + rootField);
    for (Bind b : binds) params.add("@NonNull " + name.get(b.type()) + " " + b.field());
    o.append('\n');
    wrap(o, "  ", "private " + cls + "(", params, ") {");
    o.append("    this.").append(rootField).append(" = ").append(rootField).append(";\n");
    for (Bind b : binds) {
      o.append("    this.").append(b.field()).append(" = ").append(b.field()).append(";\n");
    }
    o.append("  }\n\n  @Override\n  @NonNull\n  public ").append(rt).append(" getRoot() {\n")
        .append("    return ").append(rootField).append(";\n  }\n");
    String rLayout = "R.layout." + layout;
    if (merge) {
      o.append("\n  @NonNull\n");
      wrap(o, "  ", "public static " + cls + " inflate(",
          List.of("@NonNull LayoutInflater inflater", "@NonNull ViewGroup parent"), ") {");
      // The generated merge inflate inflates straight into parent and binds parent itself, since a
      // merge layout has no root view of its own.
      o.append("    if (parent == null) {\n      throw new NullPointerException(\"parent\");\n")
          .append("    }\n    inflater.inflate(").append(rLayout).append(", parent);\n")
          .append("    return bind(parent);\n  }\n");
    } else {
      o.append("\n  @NonNull\n  public static ").append(cls)
          .append(" inflate(@NonNull LayoutInflater inflater) {\n")
          .append("    return inflate(inflater, null, false);\n  }\n\n  @NonNull\n");
      List<String> ps = List.of("@NonNull LayoutInflater inflater", "@Nullable ViewGroup parent",
          "boolean attachToParent");
      wrap(o, "  ", "public static " + cls + " inflate(", ps, ") {");
      // The generated code inflates with attach false and then adds the view itself only when
      // attachToParent is set.
      o.append("    View root = inflater.inflate(").append(rLayout).append(", parent, false);\n")
          .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n")
          .append("    return bind(root);\n  }\n");
    }
    o.append("\n  @NonNull\n  public static ").append(cls)
        .append(" bind(@NonNull View rootView) {\n");
    List<String> args = new ArrayList<>();
    // The root argument is cast to the root type unless that type is plain View.
    args.add(rootType.equals("android.view.View") ? "rootView" : "(" + rt + ") rootView");
    for (Bind b : binds) args.add(local.get(b.field()));
    // With lookups, the body sits inside the labelled missingId block, one level deeper.
    String ind = lookups ? "      " : "    ";
    StringBuilder body = new StringBuilder();
    for (Bind b : binds) {
      String t = name.get(b.type()), l = local.get(b.field());
      // A bound root reuses rootView instead of searching for it.
      if (b.root()) {
        body.append(ind).append(t).append(' ').append(l).append(" = ")
            .append(t.equals("View") ? "" : "(" + t + ") ").append("rootView;\n\n");
      } else {
        // For an include, the found View takes the plain name and the binding_ local is made from
        // it through the included binding's static bind.
        String v = b.include() ? l.substring("binding_".length()) : l;
        // Each lookup first stores its id in the shared id local, so a break out of missingId
        // leaves the missing view's id for the error message.
        body.append(ind).append("id = ").append(b.idRef()).append(";\n")
            .append(ind).append(b.include() ? "View" : t).append(' ').append(v)
            .append(" = ViewBindings.findChildViewById(rootView, id);\n")
            .append(ind).append("if (").append(v).append(" == null) {\n")
            .append(ind).append("  break missingId;\n").append(ind).append("}\n");
        if (b.include()) {
          body.append(ind).append(t).append(' ').append(l).append(" = ").append(t)
              .append(".bind(").append(v).append(");\n");
        }
        body.append('\n');
      }
    }
    if (lookups) {
      // When every view is found, control reaches the constructor call inside the block; any null
      // breaks to the lines after it, which look up the resource name of id and throw.
      o.append("    int id;\n    missingId: {\n").append(body);
      wrap(o, ind, "return new " + cls + "(", args, ");");
      o.append("    }\n    String ").append(missing)
          .append(" = rootView.getResources().getResourceName(id);\n")
          .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(")
          .append(missing).append("));\n");
    } else {
      // Without lookups the generated bind only checks rootView for null before building the
      // instance.
      o.append("    if (rootView == null) {\n      throw new NullPointerException(\"rootView\");\n")
          .append("    }\n\n").append(body);
      wrap(o, ind, "return new " + cls + "(", args, ");");
    }
    o.append("  }\n}\n");
    return o.toString();
  }

  /**
   * Appends indent + head + items joined by ", " + tail, filling lines up to column 100 and
   * continuing 4 spaces deeper, as JavaPoet's line wrapper does.
   */
  static void wrap(StringBuilder o, String indent, String head, List<String> items, String tail) {
    // The first item always stays on the head's line, however long; a later chunk that would push
    // the line past 100 characters starts a new line at indent plus four spaces.
    StringBuilder line = new StringBuilder(indent).append(head);
    for (int i = 0; i < items.size(); i++) {
      String chunk = items.get(i) + (i == items.size() - 1 ? tail : ",");
      if (i == 0) {
        line.append(chunk);
      } else if (line.length() + 1 + chunk.length() <= 100) {
        line.append(' ').append(chunk);
      } else {
        o.append(line).append('\n');
        line = new StringBuilder(indent).append("    ").append(chunk);
      }
    }
    // With no items the tail follows the head directly, e.g. "foo(" then ");".
    if (items.isEmpty()) line.append(tail);
    o.append(line).append('\n');
  }
}
