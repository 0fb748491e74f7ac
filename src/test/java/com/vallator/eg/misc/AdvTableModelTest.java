/*
 * Checks that AdvTableModel takes the first non-blank line of a comma separated file as column
 * names and the later non-blank lines as rows. It can be built from a path string or a File.
 */
package com.vallator.eg.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.management.UnixOperatingSystemMXBean;

class AdvTableModelTest {
    @TempDir
    File folder;

    @Test
    void loadsColumnsAndRowsSkippingBlankLines() throws Exception {
        File file = new File(folder, "table.csv");
        // Empty and whitespace-only lines come before the header, between rows and after them, so
        // two rows proves they are skipped.
        Files.writeString(file.toPath(), "\nname,age\n\nann,30\n  \nbob,41\n");

        AdvTableModel model = new AdvTableModel(file.getPath());

        assertEquals(2, model.getColumnCount());
        assertEquals("name", model.getColumnName(0));
        assertEquals("age", model.getColumnName(1));
        assertEquals(2, model.getRowCount());
        assertEquals("ann", model.getValueAt(0, 0));
        assertEquals("41", model.getValueAt(1, 1));
    }

    @Test
    void keepsEmptyFieldsInTheirColumnsAndClosesTheFile() throws Exception {
        File file = new File(folder, "empty_fields.csv");
        Files.writeString(file.toPath(), "name,city,age\nann,,30\n");
        // This cast works only on a Unix-like JVM; an unchanged open descriptor count after
        // loading shows the constructor closed the file.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();

        AdvTableModel model = new AdvTableModel(file);

        assertEquals(open, os.getOpenFileDescriptorCount());
        // The empty middle field of "ann,,30" keeps its own column, so 30 stays at index 2.
        assertEquals("", model.getValueAt(0, 1));
        assertEquals("30", model.getValueAt(0, 2));
    }

    @Test
    void refusesAMissingFile() {
        assertThrows(FileNotFoundException.class, () -> new AdvTableModel(new File(folder, "none.csv")));
    }
}
