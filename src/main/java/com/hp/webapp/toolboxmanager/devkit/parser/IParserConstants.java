package com.hp.webapp.toolboxmanager.devkit.parser;

//=========================================================
//
//	PURPOSE:
//	This interface contains all the constant parameters
//	used byt the parser.
//
//=========================================================
public interface IParserConstants {
// The keywords for device parsing.
public static final String kAlertRootTag = "AlertTable";
/**
 * Used as a tag name when parsing alerts, with AlertTable as the root.
 */
public static final String kAlert = "Alerts";
public static final String kRootTag = "DeviceDefinition";
public static final String kFileFormat = "FileFormat";
public static final String kModelList = "ModelList";
public static final String kModel = "Model";
public static final String kDependencyList = "DependencyList";
public static final String kDependency = "Dependency";
public static final String kComponent = "Component";
public static final String kConstructorList = "ConstructorList";
public static final String kConnectionList = "ConnectionList";
public static final String kConnection = "Connection";
public static final String kValueList = "ValueList";
public static final String kValue = "Value";
public static final String kObjectList = "ObjectList";
public static final String kObject = "Object";
/**
 * dataType and name are lower case, unlike the tag names. Keep the case when a handler compares
 * with equals.
 */
public static final String kDataType = "dataType";
public static final String kNameAttr = "name";
public static final String kClassName = "ClassName";
public static final String kParameterList = "ParameterList";
/**
 * kNewValue and kNewObject hold the same strings as kValue and kObject. Changing one of a pair
 * alone makes them match different tags.
 */
public static final String kNewValue = "Value";
public static final String kNewObject = "Object";
public static final String kUseObject = "UseObject";
public static final String kServletContext = "ServletContext";
/**
 * This differs from kClassName only in case. ObjectHandler compares with equals, so the attribute
 * className and the tag ClassName stay distinct.
 */
public static final String kClassNameAttr = "className";
public static final String kAliasList = "AliasList";
public static final String kAlias = "Alias";
public static final String kUseContext = "UseContext";

//Roots of the dispatch and map XML files:

public static final String kRootDispatch = "DispatchDefinition";

/**
 * The fileformat used for the DIC file format:
 */
public final static String kFormat = "Format";

/**
 * The tag used to track the current version of the DIC file format:
 */
public final static String kVersion = "Version";

/**
 * This contains a space, so it cannot be used as an XML tag name.
 */
public final static String  kDeviceDef = "Device Definition";

/**
 *  The only constant for the client handler:
 */
public final static String kClientDef = "Client Definition";

/**
 * This is the root tag for the Client file:
 */
public static final String  kClientRoot = "ClientDefinition";

/**
 * These only deal with the version hanlding of the DIC file:
 */
public final static float kfSupportedVersion = (float)1.1;


/**
 * The keyword for parsing the map device.
 */
public final static String kMapRootTag = "MapDefinition";

/**
 * This constants deal with the map file:
 */

public static final String kAccessType = "access";
/**
 * These are lower case like the other attribute names above. Keep the case when comparing.
 */
public static final String kSyntaxType = "syntax";
public static final String kOid = "oid";
public static final String kPrinterObjects = "PrinterObjects";
public static final String kMappings = "Mappings";

}
