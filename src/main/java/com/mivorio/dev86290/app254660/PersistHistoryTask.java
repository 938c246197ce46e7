/*
 * Takes a snapshot of the records under the model's lock, then writes them outside the lock as
 * XML, one historical-record element for each record.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Writes the model's history records to its history file, read back by ReadHistoryTask.
final class PersistHistoryTask implements Runnable {
	final ChooserHistoryModel model;

	PersistHistoryTask(ChooserHistoryModel model) {
		this.model = model;
	}

	@Override
	public final void run() {
		List<HistoricalRecord> records;
		synchronized (model.dataLock) {
			// Copying under dataLock lets other threads keep changing historyRecords while the
			// slower file write runs.
			records = new ArrayList<HistoricalRecord>(model.historyRecords);
		}
		// MODE_PRIVATE replaces the whole file each run, so afterwards it holds only this
		// snapshot; the try-with-resources closes the stream even when a write fails.
		try (FileOutputStream out = model.context.openFileOutput(model.historyFileName, Context.MODE_PRIVATE)) {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "historical-records");
			for (HistoricalRecord record : records) {
				serializer.startTag(null, "historical-record");
				// The component is stored flattened, and time and weight as String.valueOf text,
				// which ReadHistoryTask parses back with Long.parseLong and Float.parseFloat.
				serializer.attribute(null, "activity", record.component.flattenToString());
				serializer.attribute(null, "time", String.valueOf(record.time));
				serializer.attribute(null, "weight", String.valueOf(record.weight));
				serializer.endTag(null, "historical-record");
			}
			serializer.endTag(null, "historical-records");
			serializer.endDocument();
		} catch (IOException e) {
		}
	}
}
