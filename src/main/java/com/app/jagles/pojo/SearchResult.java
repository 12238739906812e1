package com.app.jagles.pojo;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

    private PageData page;

    private FlagInfo config;

    private TitleInfo info;

    private List<SearchItem> items;

    public TitleInfo getInfo() {
        return info;
    }

    public FlagInfo getConfig() {
        return config;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    public PageData getPage() {
        return page;
    }

    public void setKeyword(String keyword) {

    }

    public static class PageOptions implements Serializable {

        private int pageIndex = -1;
        private int pageSize;
        private boolean selectable;
        private List<Integer> selectedIds;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int clause) {
            this.pageIndex = clause;
        }

        public List<Integer> getSelectedIds() {
            return selectedIds;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }

    public class SearchItem {

        private int index;

        public int getIndex() {
            return index;
        }
    }

    public static class PageData implements Serializable {

        public HeaderInfo getHeader() {
            throw null;
        }

        public List<Object> getEntries() {
            throw null;
        }

        public DeviceBlock getDeviceInfo() {
            throw null;
        }

        public void setRegionLists(List<RegionList> regionLists) {
            throw null;
        }

        public List<Object> getRecords() {
            throw null;
        }

        public List<RegionList> getRegionLists() {
            throw null;
        }

        public SummaryInfo getSummary() {
            throw null;
        }

        public DetailInfo getDetail() {
            throw null;
        }

        public StatusInfo getStatus() {
            throw null;
        }

        public LabelsInfo getLabels() {
            throw null;
        }

        public OptionsInfo getOptions() {
            throw null;
        }

        public int getCount() {
            throw null;
        }

        public SettingsInfo getSettings() {
            throw null;
        }

        public FlagsInfo getFlags() {
            throw null;
        }

        public ExtrasInfo getExtras() {
            throw null;
        }

        public LimitsInfo getLimits() {
            throw null;
        }

        public SectionInfo getSection() {
            throw null;
        }

        public MetaInfo getMeta() {
            throw null;
        }

        public TimesInfo getTimes() {
            throw null;
        }

        public StatsInfo getStats() {
            throw null;
        }

        public RangeInfo getRange() {
            throw null;
        }

        public TailInfo getTail() {
            throw null;
        }
    }

    public static class DetailInfo implements Serializable {
    }

    public static class StatusInfo implements Serializable {
    }

    public static class LabelsInfo implements Serializable {
    }

    public static class OptionsInfo implements Serializable {
    }

    public static class CountInfo implements Serializable {
        public int getCount(){
            throw null;
        }
    }

    public static class SettingsInfo implements Serializable {
    }

    public static class FlagsInfo implements Serializable {
    }

    public static class ExtrasInfo implements Serializable {
    }

    public static class LimitsInfo implements Serializable {
    }

    public static class SectionInfo implements Serializable {
    }

    public static class MetaInfo implements Serializable {
    }

    public static class TimesInfo implements Serializable {
    }

    public static class StatsInfo implements Serializable {
    }

    public static class RangeInfo implements Serializable {
    }

    public static class TailInfo implements Serializable {
    }

    public static class HeaderInfo implements Serializable {
    }

    public static class SummaryInfo implements Serializable {
    }

    public static class RecordInfo implements Serializable {
    }

    public static class DeviceBlock implements Serializable {
    }

    public static class TitleInfo implements Serializable {

        public String getTitle() {
            throw null;
        }
    }

    public static class FlagInfo implements Serializable {
        public boolean isSelected() {
            throw null;
        }

        public boolean isPlayable() {
            throw null;
        }
    }

    public static class RegionList implements Serializable {

        private List<Region> regions;

        public void setRegions(List<Region> regions) {

            this.regions = regions;
        }

        public void setColumn(int size) {

        }

        public void setEnabled(boolean enable) {
        }

        public void setLimit(int size) {
        }
    }

    public static class Region implements Serializable {

        private float left;
        private float top;
        private float right;
        private float bottom;
        private String label;

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class LabelSet implements Serializable {

        private String firstLabel;
        private String secondLabel;
        private String thirdLabel;

        public void setSecondLabel(String secondLabel) {
            this.secondLabel = secondLabel;
        }

        public void setThirdLabel(String thirdLabel) {
            this.thirdLabel = thirdLabel;
        }

        public void setFirstLabel(String firstLabel) {
            this.firstLabel = firstLabel;
        }
    }
}
