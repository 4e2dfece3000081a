-- STAND-IN data: the databases of the server stand-in (an H2 schema each) and its i18n maps (see README).
CREATE SCHEMA IF NOT EXISTS ADMIN;
CREATE TABLE IF NOT EXISTS PUBLIC.I18N_MAP(MAP_NAME VARCHAR(100), NAME VARCHAR(100), MAP_VALUE VARCHAR(200), PRIMARY KEY (MAP_NAME, NAME));
MERGE INTO PUBLIC.I18N_MAP KEY(MAP_NAME, NAME) VALUES
  ('us_pst', 'country', 'US'), ('us_pst', 'language', 'en'), ('us_pst', 'timezone', 'America/Los_Angeles'),
  ('es_euro', 'country', 'ES'), ('es_euro', 'language', 'es'), ('es_euro', 'timezone', 'Europe/Madrid');
