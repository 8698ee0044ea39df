// Build tool (run by prepare.sh): renames the served library classes listed in scripts/served-renames.txt
// (and their nested classes) to Served<Name>, in the given class files, so that a stand-in in stubs/ can
// carry the library's name, extend the served class and add the member names the app calls. Outside the
// served class's own files, `new Name(...)` stays as it is, so the library makes instances of the stand-in
// (which declares the same constructors) and the app's calls on what the library returns reach it; a name
// followed by "(all references)" is renamed in `new` too. A line with
// two names maps the first (a name prefix) to the second, as Android's jetifier does for libraries
// published against the support library.
// Usage: java -cp asm.jar:asm-commons.jar RenameServed.java CLASSES_DIR RENAMES_FILE CLASS_LIST_FILE
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenameServed {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]);
        List<String> names = new ArrayList<>();
        Map<String, String> prefixes = new LinkedHashMap<>();
        List<String> allReferences = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.replace('.', '/').split("\\s+");
            if (parts.length == 1 || parts[1].startsWith("(")) names.add(parts[0]);
            else prefixes.put(parts[0], parts[1]);
            if (parts.length > 1 && parts[1].startsWith("(all")) allReferences.add(parts[0]);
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
            // The renamed class this file belongs to (itself or a nested class of it), if any
            String own = names.stream().filter(c -> reader.getClassName().equals(c) || reader.getClassName().startsWith(c + "$"))
                    .findFirst().orElse("");
            reader.accept(new ClassRemapper(writer, remapper) {
                @Override
                protected MethodVisitor createMethodRemapper(MethodVisitor methodVisitor) {
                    return new MethodRemapper(Opcodes.ASM9, methodVisitor, remapper) {
                        // NEW instructions of a renamed class not yet matched by their constructor call
                        final Map<String, Integer> pending = new HashMap<>();

                        @Override
                        public void visitTypeInsn(int opcode, String type) {
                            if (opcode == Opcodes.NEW && names.contains(type) && !allReferences.contains(type) && !type.equals(own)) {
                                pending.merge(type, 1, Integer::sum);
                                mv.visitTypeInsn(opcode, type);
                            } else {
                                super.visitTypeInsn(opcode, type);
                            }
                        }

                        @Override
                        public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                            if (opcode == Opcodes.INVOKESPECIAL && name.equals("<init>") && pending.getOrDefault(owner, 0) > 0) {
                                pending.merge(owner, -1, Integer::sum);
                                mv.visitMethodInsn(opcode, owner, name, remapper.mapMethodDesc(descriptor), isInterface);
                            } else {
                                super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                            }
                        }
                    };
                }
            }, 0);
            String out = remapper.map(reader.getClassName()) + ".class";
            if (!out.equals(entry)) Files.delete(file);
            Files.write(root.resolve(out), writer.toByteArray());
        }
    }
}
