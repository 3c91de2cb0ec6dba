package cn.valvalio.yeafinance.view;

/**
 * 手势密码的一个格子（3x3 中的行、列）
 */
public class AccountItem {

    private static final AccountItem[][] cells = new AccountItem[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new AccountItem(i, j);
            }
        }
    }

    private final int row;
    private final int column;

    private AccountItem(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * 取第 row 行、第 column 列的格子（每个格子只有一个实例）
     */
    public static AccountItem of(int row, int column) {
        return cells[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
