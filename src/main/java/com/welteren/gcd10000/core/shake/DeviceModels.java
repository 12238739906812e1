/*
 * Maps numeric model codes to model name strings in a table filled once per instance. getInstance
 * lazily keeps one shared instance, but the constructor and the map are public, so callers can
 * build other instances or change entries.
 */
package com.welteren.gcd10000.core.shake;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/*** 摇一摇设备型号  */
public class DeviceModels {
	/**
	 * Silences the Android lint check that suggests SparseArray for Integer-keyed maps; lookups
	 * box the int code, so get(0x5019) and get(20505) find the same entry.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, String> models;
	private static DeviceModels instance;
	public DeviceModels() {
		// Codes form three contiguous runs: 0x5017 to 0x5037, 0x100E to 0x1023, and 0x9 to 0xE; a
		// code outside these makes get return null, and a later put on an existing code would
		// replace its name.
		models = new HashMap<Integer, String>();
		models.put(0x5019, "IPG-7020PSD-A/IRS/AF");
		models.put(0x5018, "IPG-7213PAS");
		models.put(0x5017, "IPG-7213POS");
		models.put(0x501A, "IPG-7030PAD-A/IRS/AF");
		models.put(0x501B, "IPG-7113PCS-A/AF");
		models.put(0x501C, "IPG-5020PSS");
		models.put(0x501D, "IPG-7340POD");
		models.put(0x501E, "IPG-7330PAD");
		models.put(0x501F, "IPG-6320PSD-SV");
		models.put(0x5020, "IPG-6320PSD-A/AF/IRS/SV");
		models.put(0x5021, "IPG-5010PHS");
		models.put(0x5022, "IPG-5013PAS");
		models.put(0x5023, "IPG-5013PCS");
		models.put(0x5024, "IPG-7413PAS");
		models.put(0x5025, "IPG-7410PBS");
		models.put(0x5026, "IPG-6320PSD-A/AF/IRS");
		models.put(0x5027, "IPG-7320PSD-T0");
		models.put(0x5028, "IPG-7320PSD-T1");
		models.put(0x5029, "IPG-7320PSD-T5");
		models.put(0x502A, "IPG-7330PSD");
		models.put(0x502B, "IPG-7550PSD");
		models.put(0x502C, "IPG-5020POS");
		models.put(0x502D, "IPG-5010PCS");
		models.put(0x502E, "IPG-5010PHS-W");
		models.put(0x502F, "IPG-5020PSS-T3");
		models.put(0x5030, "IPG-5110PCD");
		models.put(0x5031, "IPG-5113PAD");
		models.put(0x5032, "IPG-5113PCD");
		models.put(0x5033, "IPG-5110PCS");
		models.put(0x5034, "IPG-5113PAS");
		models.put(0x5035, "IPG-5113PCS");
		models.put(0x5036, "IPG-5020PCS");
		models.put(0x5037, "IPG-5113PMS");
		models.put(0x1012, "IPD-4001NEA");
		models.put(0x1013, "IPD-4002NGA");
		models.put(0x9, "AHB-8004HFX");
		models.put(0xa, "AHB-8008HFX");
		models.put(0xb, "AHB-8016HFX");
		models.put(0xc, "AHB-8104HFT");
		models.put(0xd, "AHB-8108HFT");
		models.put(0xe, "AHB-8116HFT");
		models.put(0x100E, "NBD-3916NGT");
		models.put(0x100F, "NBD-3932NGT");
		models.put(0x1010, "NBD-3908NGT");
		models.put(0x1011, "NBD-3916NGT-P8");
		models.put(0x1014, "NBD-3908NGT-P8");
		models.put(0x1015, "NBD-3916NGT-P16");
		models.put(0x1016, "NBD-3932NGT-P8");
		models.put(0x1017, "NBD-3932NGT-P16");
		models.put(0x1018, "NBD-3916NGF");
		models.put(0x1019, "NBD-3936NGF");
		models.put(0x101A, "NBD-2204NEJ-P4");
		models.put(0x101B, "NBD-2208NEJ-P8");
		models.put(0x101C, "NBD-2304NEZ");
		models.put(0x101D, "NBD-2308NEZ");
		models.put(0x101E, "TH-2104NEJ");
		models.put(0x101F, "TH-2108NEJ");
		models.put(0x1020, "TH-3916NGT");
		models.put(0x1021, "TH-3932NGT");
		models.put(0x1022, "TH-3916NGF");
		models.put(0x1023, "TH-3932NGF");

	}
	/**
	 * Builds the table on the first call and returns that same object on every later call.
	 */
	public static DeviceModels getInstance(){
		if(instance == null){
			instance = new DeviceModels();
		}
		return instance;
	}
	
}
