package app.options;

import app.settings.OrderOption;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One extra option of an order (trunk, baby chair, animal, pre-order, comment, or a header row):
 * whether it is checked, and the pre-order time (epoch seconds) or comment it carries. The type
 * has two names (type, option), so have checked (checked, enabled), the time (preOrderTime,
 * value) and the comment (comment, text).
 */
public final class ExtraOption {
    private final OrderOption type;
    private boolean checked;
    private Long preOrderTime;
    private String comment;

    public ExtraOption(OrderOption type, boolean checked, Long preOrderTime, String comment) {
        this.type = type;
        this.checked = checked;
        this.preOrderTime = preOrderTime;
        this.comment = comment;
    }

    /**
     * The form with defaults: bit 4 of mask leaves the time null and bit 8 the comment.
     */
    public ExtraOption(OrderOption type, boolean checked, Long preOrderTime, String comment, int mask, DefaultConstructorMarker marker) {
        this(type, checked, (mask & 4) != 0 ? null : preOrderTime, (mask & 8) != 0 ? null : comment);
    }

    public OrderOption getType() {
        return type;
    }

    public OrderOption getOption() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Long getPreOrderTime() {
        return preOrderTime;
    }

    public Long getValue() {
        return preOrderTime;
    }

    public void setPreOrderTime(Long preOrderTime) {
        this.preOrderTime = preOrderTime;
    }

    public String getComment() {
        return comment;
    }

    public String getText() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
