/*
 * Row type of QUESTION_CHECK_TABLE: one record per order id, with its answered flag.
 */
package com.beldevik.mitra.data.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One order whose survey has been answered on this device.
 */
@Entity
public class QuestionCheckTable {
    /**
     * Null until the row is inserted; the DAO then writes the new row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String idTransaction;
    private boolean isAnswered;

    /**
     * The DAO builds rows read from a cursor with this constructor, in column order: id, order id,
     * flag.
     */
    public QuestionCheckTable(Long id, String idTransaction, boolean isAnswered) {
        this.id = id;
        this.idTransaction = idTransaction;
        this.isAnswered = isAnswered;
    }

    public QuestionCheckTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdTransaction() {
        return this.idTransaction;
    }

    public void setIdTransaction(String idTransaction) {
        this.idTransaction = idTransaction;
    }

    public boolean getIsAnswered() {
        return this.isAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }
}
