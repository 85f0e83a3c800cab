// Stand-in for sdmxsource's structure writer and parser: SdmxBeans as Java serialization.
package org.sdmxsource.sdmx.structureparser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.sdmxsource.sdmx.api.model.beans.SdmxBeans;

public final class StructureIO {

	/**
	 * Takes no StructureFormat, unlike sdmxsource's StructureWriterManager, which writes the
	 * format it is given.
	 */
	public static void writeStructures(SdmxBeans beans, OutputStream out) throws IOException {
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(beans);
		objects.flush();
	}

	public static SdmxBeans readStructures(InputStream in) throws IOException {
		try {
			return (SdmxBeans) new ObjectInputStream(in).readObject();
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
