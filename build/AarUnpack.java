import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: puts the classes of every AAR in a folder (its classes.jar and libs/*.jar) into a
 * class folder, since Maven puts no AAR on a class path. Arguments: AAR folder, class folder.
 */
public class AarUnpack {
    public static void main(String[] args) throws IOException {
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        Path out = Path.of(args[1]);
        // listFiles gives null when args[0] is no readable folder, and the step then writes
        // nothing.
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(entry).readAllBytes(), out);
                    }
                }
            }
        }
    }

    private static void unpackJar(byte[] jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                Path target = out.resolve(entry.getName()).normalize();
                Files.createDirectories(target.getParent());
                // The stream ends at the current entry's end, so only this class is copied.
                Files.copy((InputStream) in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
