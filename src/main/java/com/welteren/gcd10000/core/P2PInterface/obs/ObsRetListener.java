package com.welteren.gcd10000.core.P2PInterface.obs;

import com.welteren.gcd10000.core.entity.OBS_FILE;
import com.welteren.gcd10000.core.entity.RecordListVO;

import java.util.List;

//我接受obs的返回信息
public interface ObsRetListener {
    //获取有记录的日期
    void getInfoByMonth(String date);

    //获取录像列表
    void retObsRecordList(List<RecordListVO> voList);

    //获取文件返回
    void retObsFile(OBS_FILE obsFile);
}
