// Build tool (run by prepare.sh): renames the served library classes listed in scripts/served-renames.txt
// (and their nested classes) to Served<Name>, in the given class files, so that a stand-in in stubs/ can
// carry the library's name, extend the served class and add the member names the app calls. A line with
// two names maps the first (a name prefix) to the second, as Android's jetifier does for libraries
// published against the support library.
// Usage: java -cp asm.jar:asm-commons.jar RenameServed.java CLASSES_DIR RENAMES_FILE CLASS_LIST_FILE
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenameServed {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]);
        List<String> names = new ArrayList<>();
        Map<String, String> prefixes = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.replace('.', '/').split("\\s+");
            if (parts.length == 2) prefixes.put(parts[0], parts[1]);
            else names.add(parts[0]);
        }
        List<String> keys = new ArrayList<>(names);
        keys.addAll(prefixes.keySet());
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String c : names) {
                    if (name.equals(c) || name.startsWith(c + "$")) {
                        int s = c.lastIndexOf('/') + 1;
                        return c.substring(0, s) + "Served" + name.substring(s);
                    }
                }
                for (Map.Entry<String, String> e : prefixes.entrySet()) {
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                }
                return name;
            }
        };
        for (String entry : Files.readAllLines(Paths.get(args[2]))) {
            Path file = root.resolve(entry);
            if (!entry.endsWith(".class") || !Files.exists(file)) continue;
            byte[] bytes = Files.readAllBytes(file);
            String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (keys.stream().noneMatch(text::contains)) continue;
            ClassReader reader = new ClassReader(bytes);
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            String out = remapper.map(reader.getClassName()) + ".class";
            if (!out.equals(entry)) Files.delete(file);
            Files.write(root.resolve(out), writer.toByteArray());
        }
    }
}
