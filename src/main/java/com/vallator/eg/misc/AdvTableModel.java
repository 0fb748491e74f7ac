/*
 * Builds a Swing table model from a comma-separated text file. The first non-blank line supplies
 * the column names, and each later non-blank line becomes one row. Blank or whitespace-only lines
 * are skipped wherever they occur. Fields are split on every comma with no quoting, so a comma
 * inside a value always starts a new column.
 */
package com.vallator.eg.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class AdvTableModel extends DefaultTableModel {

    public AdvTableModel() {
        super();
    }

    public AdvTableModel(File file) throws FileNotFoundException, IOException {
        // Opened before the try block, so a missing file throws FileNotFoundException here and
        // nothing needs closing.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String         line = null;
        boolean        firstNonEmptyLine = false;

        try {
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }

                if (!firstNonEmptyLine) {
                    firstNonEmptyLine = true;

                    Vector columns = parseLine(line);

                    for (int i = 0; i < columns.size(); i++) {
                        addColumn(columns.get(i));
                    }
                } else {
                    addRow(parseLine(line));
                }
            }
        } finally {
            reader.close();
        }
    }

    public AdvTableModel(String fileName) throws FileNotFoundException, IOException {
        this(new File(fileName));
    }

    public AdvTableModel(Vector rows, Vector columnNames) {
        super(rows, columnNames);
    }

    protected Vector parseLine(String row) {
        Vector          rowVector = new Vector();
        // The -1 limit keeps trailing empty fields: "a,,b," gives four cells, "a", "", "b" and "",
        // rather than being cut to three.
        String[]        tokens = row.split(",", -1);

        for (int i = 0; i < tokens.length; i++) {
            rowVector.add(tokens[i]);
        }

        return rowVector;
    }
}
