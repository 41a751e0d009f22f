package com.mob.expedite;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric keeps one class loader for all tests of a sandbox, so the app's singletons (AdManager2,
 * PushManager, ScanManager ...) would outlive the test whose MyApp made them, and the next MyApp.onCreate
 * would meet them already initialized. On a device every start is a new process; this gives each test
 * that: before the application is created, every lazily made singleton (a static, non-final field of
 * its own class type that the static initializer leaves null) of an already initialized app class is
 * cleared.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    private Object unsafe;
    private Method shouldBeInitialized;

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = getClass().getClassLoader();
        URL own = loader.getResource("com/mob/expedite/MyApp.class");
        // Only a class directory can be walked; when MyApp comes from a jar or other source,
        // nothing is cleared.
        if (own == null || !"file".equals(own.getProtocol())) {
            return;
        }
        // MyApp.class sits in com/mob/expedite, so four steps up from the file reach the classes
        // root that all class names are relative to.
        File root = new File(own.getPath()).getParentFile().getParentFile().getParentFile().getParentFile();
        try {
            // Unsafe.shouldBeInitialized tells whether a class's static initializer has yet to
            // run, without running it; failing to get it stops the setup.
            Class<?> u = Class.forName("sun.misc.Unsafe");
            Field f = u.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            unsafe = f.get(null);
            shouldBeInitialized = u.getMethod("shouldBeInitialized", Class.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The +1 skips the separator after the root, so the relative path starts at the first
        // package directory.
        clear(root, root.getPath().length() + 1, loader);
    }

    private void clear(File dir, int prefix, ClassLoader loader) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String path = f.getPath();
            if (f.isDirectory()) {
                clear(f, prefix, loader);
            } else if (path.endsWith(".class")) {
                // Strip the root and the 6 characters of ".class"; for example
                // root/com/mob/expedite/MyApp.class gives com.mob.expedite.MyApp.
                String name = path.substring(prefix, path.length() - 6).replace(File.separatorChar, '.');
                try {
                    // initialize=false, so looking at a class never runs its static initializer
                    // itself.
                    Class<?> type = Class.forName(name, false, loader);
                    if ((Boolean) shouldBeInitialized.invoke(unsafe, type)) {
                        continue; // not used by any test yet
                    }
                    Set<String> eager = null;
                    for (Field field : type.getDeclaredFields()) {
                        int m = field.getModifiers();
                        // Only static fields of the class's own type count as singletons; final
                        // fields are never touched.
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == type) {
                            if (eager == null) {
                                // The bytecode is read at most once per class, and only for a
                                // class that has such a field.
                                eager = eagerFields(loader, path.substring(prefix));
                            }
                            if (!eager.contains(field.getName())) {
                                field.setAccessible(true);
                                field.set(null, null);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    // a class that can't be loaded here holds no singleton of this test's app
                }
            }
        }
    }

    /** Static fields the class's static initializer sets to something other than null. */
    private static Set<String> eagerFields(ClassLoader loader, String resource) throws Exception {
        final Set<String> eager = new HashSet<>();
        // Resource names always use '/', while the file path uses the platform separator.
        InputStream in = loader.getResourceAsStream(resource.replace(File.separatorChar, '/'));
        try {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                    // Only the static initializer matters; returning null for other methods skips
                    // their code.
                    if (!"<clinit>".equals(name)) {
                        return null;
                    }
                    return new MethodVisitor(Opcodes.ASM9) {
                        // The opcode of the last instruction seen among the visited kinds.
                        private int last = -1;

                        @Override
                        public void visitInsn(int opcode) {
                            last = opcode;
                        }

                        @Override
                        public void visitFieldInsn(int opcode, String owner, String field, String fieldDesc) {
                            // A store right after ACONST_NULL, as in "static X x = null", leaves
                            // the field lazy and clearable; any other store marks it as set by the
                            // initializer and keeps it.
                            if (opcode == Opcodes.PUTSTATIC && last != Opcodes.ACONST_NULL) {
                                eager.add(field);
                            }
                            last = opcode;
                        }

                        @Override
                        public void visitMethodInsn(int opcode, String owner, String m, String d, boolean itf) {
                            last = opcode;
                        }

                        @Override
                        public void visitVarInsn(int opcode, int var) {
                            last = opcode;
                        }

                        @Override
                        public void visitTypeInsn(int opcode, String type) {
                            last = opcode;
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } finally {
            in.close();
        }
        return eager;
    }
}
