/*
 * One cell of the 3x3 pattern grid, holding an immutable row and column. All nine cells are
 * created when the class loads and are shared afterwards.
 */
package cn.valvalio.yeafinance.view;

/**
 * 手势密码的一个格子（3x3 中的行、列）
 */
public class PatternCell {

    private static final PatternCell[][] cells = new PatternCell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new PatternCell(i, j);
            }
        }
    }

    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * 取第 row 行、第 column 列的格子（每个格子只有一个实例）
     */
    public static PatternCell of(int row, int column) {
        // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return cells[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
