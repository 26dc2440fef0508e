/*
 * An immutable id and display name; the factories build the default category option with id 0, and
 * the default order option with id 1 for Latest and 4 otherwise.
 */
package pj.ishuaji.cheat.download.game;

/**
 * 筛选对话框中的一个选项
 */
final class FilterOption {
    final long id;
    final String name;

    FilterOption(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** 类型：全部 */
    static FilterOption defaultSort() {
        return new FilterOption(0L, "\u5168\u90E8");
    }

    /** 最新模式按最新排序，其他模式按人气排序 */
    static FilterOption defaultOrder(SortType type) {
        if (type == SortType.Latest)
            return new FilterOption(1L, "\u6700\u65B0");
        return new FilterOption(4L, "\u4EBA\u6C14");
    }
}
