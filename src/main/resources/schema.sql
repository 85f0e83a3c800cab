CREATE TABLE IF NOT EXISTS registration (
	flow_agency_id VARCHAR(255),
	flow_id VARCHAR(255),
	flow_version VARCHAR(255),
	provider_agency_id VARCHAR(255),
	provider_id VARCHAR(255),
	timeseries_id VARCHAR(4096),
	timeseries_scope VARCHAR(1024),
	registry_scope VARCHAR(1024),
	PRIMARY KEY (flow_agency_id, flow_id, flow_version, provider_agency_id, provider_id)
);
